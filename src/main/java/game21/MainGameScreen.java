/*
 * Draws the in-game HUD and turns pointer input into game actions: the movement pad or
 * tap-to-walk, the six weapon slots and quick slots, the side buttons, HP/MP and duel bars, the
 * three banner slots and scroll text, toasts, PvP and event timers, and the target chooser and
 * roster lists. Nearly all state is static and shared with BattleScreen, MainCanvas, PlayerUnit
 * and PanelRenderer, while instance fields hold the touch-walk, swap-animation and roster-slide
 * state. Class loading runs initStatics, which calls initDefaults to allocate the position tables
 * and queues. layout() must then fill those tables and load images before paint or update read
 * them. Each frame, update() consumes input and paint() draws; the static update* methods advance
 * banners, toasts, timers and list slides, and clears() releases everything.
 */
package game21;

public final class MainGameScreen {

    /**
     * Index 0 is the pad base drawn centred on baseX/baseY; index 1 is the arrow sheet that
     * drawMoveArrow cuts regions from. Both are loaded only for pointer devices in layout.
     */
    public static SpriteImage[] moveImages;
    /**
     * Three 50 px wide overlays, each with two 50 px rows: row 0 for normal and row 1 for pressed.
     * Index 1 covers slot 2 in gameMode 0, index 2 covers quick slots, and index 0 covers every
     * other weapon slot.
     */
    private static SpriteImage[] fireImages;
    /**
     * One sprite per buttonPositions entry, each holding two states stacked vertically, each
     * otherSizes[i][1] tall. Index 4 is also drawn mirrored as the roster toggle.
     */
    public static SpriteImage[] otherImages;
    public static SpriteImage[] pvpIcons;
    /**
     * Loaded lazily by loadPvpFrames. Index 0 is drawn on both sides of the duel panel (mirrored
     * on the right), 1 and 2 are the fill strips drawDuelPanel2 cuts for bar types 98/96 and 97, 3
     * holds the 7x7 charge pips, and 4 is drawn at the centre.
     */
    public static SpriteImage[] pvpBars;
    public static SpriteImage bannerHeadImage;
    public static SpriteImage bannerHeadOverlay;
    public static SpriteImage levelBadgeImage;
    public static SpriteImage bannerBodyImage;
    public static SpriteImage infoBannerImage;
    public static SpriteImage maxLevelBadgeImage;
    private static SpriteImage lolIconImage;
    public static SpriteImage spareImage12;
    private static SpriteImage lolFrameImage;
    private static SpriteImage wwBorderImage;
    public static SpriteImage actionIconA;
    public static SpriteImage actionIconB;
    /**
     * Frame sheet for the small icon at a banner's left edge; drawBannerFrame picks the frame from
     * the banner type and, for type 3, the chat channel.
     */
    public static AnimatedSprite iconSheet;
    public static AnimatedSprite unusedSprite;
    /**
     * Centre point of each of the six weapon slots as {x, y}. layoutGrid fills it according to the
     * device and gameMode, and paint, update and animateSlots all index it with the slot number.
     */
    public static int[][] slotPositions;
    /**
     * Centre points of the quick slots, only drawn and hit-tested on pointer devices outside
     * region maps.
     */
    private static int[][] extraSlotPositions;
    /**
     * Reflection of each slot position beyond the screen edge (2 * screen size - position).
     * animateSlots slides a copy of the slots in from here during a weapon-set swap.
     */
    private static int[][] mirrorPositions;
    /**
     * Arrow centres around the pad: 0 left, 1 right, 2 above and 3 below baseX/baseY, each
     * moveStep pixels away.
     */
    private static int[][] movePositions;
    /**
     * Top-left corner of each side button. The index is the handleAction case and, plus 100, the
     * pendingAction code that draws the button pressed.
     */
    public static int[][] buttonPositions;
    /**
     * Hit-box width and single-state height per button. Entry 0 is fixed at 92x45; the rest come
     * from the image, with the height halved because two states are stacked.
     */
    private static int[][] otherSizes;
    /**
     * Per-slot travel used while swapping weapon sets, in hundredths of a pixel per animation
     * frame; handleAction case 2 fills it and paint divides by 100.
     */
    private static int[][] slideOffsets;
    /**
     * Twelve card positions for drawPlayerCards. The non-pointer layout sets only the first six,
     * so the other six stay at the origin there.
     */
    private static int[][] pvpPositions;
    /**
     * Key code raised for each arrow index. update writes it into MainCanvas.keyPressed, and paint
     * compares it with pendingAction to highlight the pressed arrow.
     */
    public int[] directionKeys = {4, 6, 2, 8};
    /**
     * Code stored in pendingAction when weapon slot i is pressed. On devices without a pointer,
     * paint also draws it as the slot's key label.
     */
    private static int[] slotTypes;
    /**
     * Nine {sprite index, frame} pairs that drawLolPanel lays out in a 3x3 grid of lolIcons
     * frames.
     */
    public static short[][] tileFrames;
    public static int lolKills;
    public static int lolDeaths;
    public static int lolAssists;
    public static int lolGold;
    public static int baseX;
    public static int baseY;
    /**
     * Which control to draw pressed while actionTimer is positive: a slotTypes value for weapon
     * slots, a directionKeys value for arrows, 100 + i for buttons, 106 for the menu icon and 200
     * + i for quick slots.
     */
    public static int pendingAction;
    public static int moveStep;
    /**
     * Frames the pressed highlight stays on. Presses set it to 3 and update lowers it by one each
     * frame, so the highlight fades three frames after the finger lifts.
     */
    public static int actionTimer;
    /**
     * Start angle in degrees of the slot arc used in gameMode 0; each further slot is placed 35
     * degrees earlier.
     */
    private static int wheelStartAngle;
    /**
     * Radius in pixels of the slot arc; quick slots sit on a circle 40 px wider.
     */
    private static int wheelRadius;
    private static int rightPanelX;
    private static int listBaseX;
    private static int listBaseY;
    /**
     * Side of each slot's square hit box and the spacing of slot rows: 28 by default, raised to 32
     * on pointer devices by layout.
     */
    private static int slotSize;
    /**
     * Used as a vertical coordinate by its readers: drawBanners takes it as the top of the banner
     * stack, and layoutGrid puts the inventory strip 40 px below it.
     */
    private static int panelOriginX;
    /**
     * Used as a horizontal coordinate by its readers: drawBanners takes it as the left edge of the
     * banners.
     */
    private static int panelOriginY;
    private static int bannerHeight;
    public static int bannerWidth;
    private static int slotCenterX;
    private static int slotRowY;
    private static int slideX;
    private static int slideY;
    private static int timerX;
    private static int timerY;
    private static int buttonRowBottom;
    /**
     * Delay between a walk tap and handing the path to the player. It is set to 2 and the path is
     * applied when it reads 1, one update after the tap.
     */
    private int moveTimer;
    /**
     * Frame of the weapon-set swap animation; 0 means idle. While it is non-zero, paint also calls
     * animateSlots and update ignores slot taps.
     */
    private int animFrame;
    private int animLength;
    /**
     * Path computed from a walk tap, held until moveTimer reaches 1 and then moved into the local
     * player's walkPath.
     */
    private short[] pendingPath;
    /**
     * Walk direction handed to the player with the path: 2 when the tapped point lies right of the
     * player, otherwise 0.
     */
    private int pathDirection;
    /**
     * Set while the roster toggle is held down and cleared on a tap; together with toggleTimer it
     * makes drawRosterToggle show the pressed frame.
     */
    private boolean toggleOpen;
    private int toggleTimer;
    public static boolean targetChanged;
    /**
     * Control scheme: 0 shows the movement pad and arranges slots on an arc, and 1 walks to tapped
     * points and arranges slots in a row. layout, layoutGrid, layoutByMode and update all branch
     * on it.
     */
    public static byte gameMode;
    /**
     * Current pop-up panel for showPanel/updateTimers/drawTimers: -1 means none, 0 to 4 pick the
     * slide and the pvpIcons image.
     */
    private static byte panelType;
    /**
     * Frames the panel remains; updateTimers counts it down, and for panel type 1 it also chooses
     * the animation frame.
     */
    private static byte panelDuration;
    public static byte mapOverlayMode;
    /**
     * Set to true at the start of update's HUD handling and cleared when a button or icon consumes
     * the tap, so slot, path-node and walk handling skip that frame.
     */
    private static boolean pointerHandled;
    /**
     * Timed status items drawn as cards; addItem keeps at most one item per type and hp pair and
     * puts type 4 items first.
     */
    public static ObjectList queueA;
    /**
     * Toasts waiting for their turn; updateToast takes the head when no toast is showing.
     */
    public static ObjectList queueB;
    /**
     * Pending SpeechBubbles. updateBanners and tickBanner move them into the top (kinds 1 and 2),
     * bottom (kind 0) and middle (kind 5) slots.
     */
    public static ObjectList bannerQueue;
    /**
     * Short notices listed by drawNotices; updateBanners drops each once its age reaches 200.
     */
    public static ObjectList effectQueue;
    /**
     * Map position and frame counter of the effect drawn where the player last walked to; update
     * resets effectAge to 0 when a path is applied.
     */
    private static int effectX;
    private static int effectY;
    private static int effectAge;
    private int mobileOffset;
    /**
     * Countdown behind the PvP and event timer displays; its seconds, style, scores and title
     * drive drawTimers, drawDuelPanel and isPvpActive.
     */
    public static Countdown ownGauge;
    /**
     * Second countdown, drawn in its own timer box by drawTimers while its seconds are positive.
     */
    public static Countdown rivalGauge;
    /**
     * Set by layout when the banners are pushed to the right edge of a narrow screen; drawBanners
     * then also right-aligns the scroll text.
     */
    private static boolean rightAligned;
    public static boolean bottomBannerEnabled;
    private static AnimatedSprite[] lolIcons;
    public static ItemSprite[] badgeList;
    /**
     * Counter for the region-map branch of paint; paint decrements it while positive, and the
     * button 2 checks test it.
     */
    public static int waitTimer;
    /**
     * Cell size in pixels of the inventory strip and of each region cut from its strip sprite.
     */
    public static int slotSpacing;
    /**
     * Frames left in the reveal phase of drawInventorySlots, which shows one more icon per frame.
     */
    public static int pulseCount;
    /**
     * Slot the inventory strip is currently highlighting, or -1 for none; each of the three
     * drawInventorySlots phases advances or resets it.
     */
    public static int flashIndex;
    public static int flashStep;
    private static int flashTick;
    /**
     * False while the inventory strip's blinking intro phase runs; that phase sets it back to true
     * when it ends.
     */
    public static boolean flashDone;
    /**
     * Recomputed on each drawPlayerCards call from the linkType of active type 4 items; the HP bar
     * (this flag) and the MP bar (hasWaterFlag) pass it to drawDuelPanel2 as the animate argument.
     */
    private static boolean hasFireFlag;
    private static boolean hasWaterFlag;
    /**
     * Four colours painted as a moving stripe over type 1 bars; chargeColorsB serves every other
     * bar type. The length also sets the stripe width: 2 px per colour, the last 1 px.
     */
    private static int[] chargeColorsA;
    private static int[] chargeColorsB;
    /**
     * Number of charge pip pairs drawn by drawDuelPanel; values below 1 draw none.
     */
    public static byte maxChargeLevel;
    /**
     * Width of the currency strip drawn by drawRowBackground.
     */
    public static int barWidth;
    public static int barOffset;
    /**
     * Frames the currency strip stays slid down; drawRowBackground counts it down and retracts the
     * strip once it reaches 0.
     */
    public static int barHoldTimer;
    /**
     * Vertical slide of the currency strip, from -25 (hidden) to 0 (shown); drawBanners also adds
     * it to the banner stack's top.
     */
    private static int barSlideY;
    public static int unusedInt;
    /**
     * Frame of the multi-frame target marker, swept up and down by drawTargetHp with pulseUp
     * giving the direction.
     */
    private static int pulseLevel;
    private static boolean pulseUp;
    /**
     * Ten rows of {fill, background, blink fill} colours for bar types 102, 104 and 106, picked by
     * colorLevel / 10.
     */
    private static int[][] colorTable;
    /**
     * Pixel offset of the moving stripe on type 1 bars; sparkOffsetB serves the rest. Both are
     * static, so every bar of that kind drawn in one frame advances the same offset.
     */
    private static int sparkOffsetA;
    private static int sparkOffsetB;
    /**
     * Frames to wait after sending a path node's coordinates before another node tap is sent;
     * update sets it to 20.
     */
    private int clickCooldown;
    private int pendingX;
    private int pendingY;
    /**
     * Set when the tap that started a walk also queued a target action, so applying the path then
     * keeps the current target.
     */
    private boolean pendingTarget;
    /**
     * Candidates found by findTarget for the on-screen chooser; drawQueueList lists them and
     * update lets a row tap select one.
     */
    public static ObjectList targets;
    /**
     * Radius in pixels around a tap within which findTarget considers entities.
     */
    private int targetRange;
    /**
     * Slide of the active toast from its hidden position; updateToast moves it by toastSpeed per
     * tick and holds it for toastHold ticks.
     */
    private static int toastY;
    private static int toastTimer;
    private static int toastSpeed;
    private static int toastHold;
    /**
     * Toast currently shown, or null; updateToast replaces it from queueB.
     */
    public static SocialEntry activeToast;
    public static SpeechBubble middleBanner;
    public static SpeechBubble bottomBanner;
    public static SpeechBubble topBanner;
    /**
     * Centred message banner set by setScrollText and drawn below the other banners until its done
     * flag is set.
     */
    private static SpeechBubble scrollText;
    /**
     * Width of the scroll-text box: the text width plus 4, computed by setScrollText.
     */
    private static int titleWidth;
    /**
     * Animation state for a multi-frame item icon in the top banner: the frame shown and the
     * frameCounter value when it last changed.
     */
    private static int titleFlashTick;
    private static int titleFrame;
    /**
     * Vertical offset of the scroll text; setScrollText starts it at 20 and updateBanners lowers
     * it by 2 per tick, so the text slides up into place.
     */
    private static int titleOffsetY;
    /**
     * Top-left of the mail/menu icon, also used as its 22x22 hit box.
     */
    public static int menuX;
    public static int menuY;
    private static int leftPanelX;
    private static int leftPanelY;
    /**
     * Position of the sound button drawn by drawHudButtons and hit-tested in update.
     */
    public static int pvpButtonX;
    public static int pvpButtonY;
    public static boolean soundOn;
    /**
     * Bobbing offset for the mail icon while unread messages exist; pingLabel does the same for
     * button 5 while MainMenuSwitch.needsRedraw is set.
     */
    private static Oscillator fpsLabel;
    private static Oscillator pingLabel;
    /**
     * Help banner position, its vertical speed, its frame counter (-1 when idle) and its box
     * width; updateTimers animates it and drawTimers draws it.
     */
    private static int helpBannerY;
    private static int helpBannerSpeed;
    public static int helpBannerTimer;
    public static int helpBannerWidth;
    /**
     * Value and maximum of the bar drawn at the top right by drawTimers; a negative offerPrice
     * hides the bar.
     */
    public static int offerType;
    public static int offerPrice;
    /**
     * Width of the standard timer box and the row height used to place the title and countdown in
     * it.
     */
    private static int queueWidth;
    private static int rowHeight;
    public static String mapName;
    /**
     * Picks the alternate pair of PvP timer images in drawTimers when 1.
     */
    public static int pvpVariant;
    /**
     * Horizontal position and speed of the target chooser list; updateListSlide slides it in while
     * listTimer is positive and out afterwards.
     */
    private static int listX;
    private static int listSpeed;
    public static int listTimer;
    /**
     * Entries for the roster list drawn at the right edge; paint shows only this list while it is
     * slid in on pointer devices.
     */
    public static ObjectList rosterList;
    /**
     * Roster list offset: 0 fully shown, 75 fully hidden. rosterSlideDir holds the step (+5 or
     * -5), and rosterSliding is set while it moves.
     */
    private byte rosterSlide;
    private byte rosterSlideDir;
    private boolean rosterSliding;
    /**
     * Animation state of multi-frame roster avatars; one frame value is shared by every row.
     */
    private int avatarTick;
    private int avatarFrame;
    /**
     * Ticks since showPanel; updateTimers uses it to time the panel's enter and leave slides.
     */
    private static int panelTimer;

    static {
        // Runs once at class load, so the tables and queues exist before any instance is created
        // or laid out.
        Static.regClass(16);
        initStatics();
    }

    /**
     * Allocates the fixed-size tables that layout and layoutGrid fill and sets every tunable to
     * its starting value. The array sizes bind the rest of the class: six slots and buttons, four
     * arrows and twelve card positions.
     */
    public static void initDefaults() {
        slotPositions = new int[6][2];
        extraSlotPositions = new int[6][2];
        mirrorPositions = new int[6][2];
        movePositions = new int[4][2];
        buttonPositions = new int[6][2];
        otherSizes = new int[6][2];
        slideOffsets = new int[6][2];
        pvpPositions = new int[12][2];
        // pendingAction codes for the six slots, in slot order.
        slotTypes = new int[]{1, 3, 5, 7, 9, 0};
        tileFrames = new short[][]{{1, 1}, {3, 1}, {1, 1}, {5, 1}, {0, 1}, {5, 1}, {2, 1}, {4, 1}, {2, 1}};
        moveStep = 30;
        actionTimer = 0;
        wheelStartAngle = 285;
        wheelRadius = 50;
        slotSize = 28;
        panelOriginX = 50;
        gameMode = 1;
        // -1 means no pop-up panel is showing.
        panelType = -1;
        pointerHandled = true;
        queueA = new ObjectList((byte) 0);
        queueB = new ObjectList((byte) 0);
        bannerQueue = new ObjectList((byte) 0);
        effectQueue = new ObjectList((byte) 0);
        ownGauge = new Countdown();
        rivalGauge = new Countdown();
        rightAligned = false;
        bottomBannerEnabled = true;
        short[][] hasSelfData = {{227}, {228, 229}, {230, 231}, {232, 234}, {235, 236}, {237, 238}, {239, 240}, {241}, {242}, {243, 244}};
        String[] hasSelfLabels = {"Cau su", "L\u1eeda", "B\u0103ng", "Kh\u00f3i", "C\u00e1t", "S\u00e9t", "Nham th\u1ea1ch", "Chim \u01b0ng", "B\u00e1o \u0111\u00f3m", "Ch\u1ea5n thi\u00ean"};
        waitTimer = 0;
        slotSpacing = 17;
        // Starts the inventory strip in its steady phase with nothing highlighted.
        flashIndex = -1;
        flashDone = true;
        hasFireFlag = false;
        hasWaterFlag = false;
        chargeColorsA = new int[]{-1365437, -1161637, -104071, -1365437};
        chargeColorsB = new int[]{-13983020, -13649947, -9712641, -13983020};
        // Below 1, so no charge pips are drawn until it is set.
        maxChargeLevel = -1;
        barWidth = 145;
        barOffset = 5;
        barHoldTimer = 0;
        pulseLevel = 0;
        pulseUp = true;
        colorTable = new int[][]{{-3145696, -11523546, -3107426}, {-9591036, -14338047, -4269175}, {-4979594, -11468235, -3172933}, {-2131196, -11194622, -2307921}, {-9466447, -16636335, -5192226}, {-16559697, -16627423, -6175055}, {-2051582, -11187943, -2305104}, {-16469814, -16626343, -5386284}, {-4258801, -11730426, -3166287}, {-13105720, -15465912, -5595443}};
        sparkOffsetA = 0;
        sparkOffsetB = 0;
        targets = new ObjectList((byte) 0);
        toastY = 0;
        toastTimer = 0;
        toastSpeed = 6;
        toastHold = 100;
        activeToast = null;
        middleBanner = null;
        bottomBanner = null;
        topBanner = null;
        // Created up front because setScrollText writes into this instance rather than replacing
        // it.
        scrollText = new SpeechBubble("", (byte) 10);
        titleWidth = 0;
        titleFlashTick = 0;
        titleFrame = 0;
        titleOffsetY = 0;
        soundOn = true;
        fpsLabel = new Oscillator();
        pingLabel = new Oscillator();
        helpBannerY = 0;
        helpBannerSpeed = 0;
        // A negative offer price keeps the offer bar hidden in drawTimers.
        offerType = -1;
        offerPrice = -1;
        queueWidth = 60;
        rowHeight = 20;
        mapName = "";
        pvpVariant = 0;
        listTimer = 0;
        rosterList = new ObjectList((byte) 0);
        panelTimer = 0;
    }

    /**
     * Calls Loader.load(15) before initDefaults; the static block runs this at class load.
     */
    public static void initStatics() {
        Loader.load(15);
        initDefaults();
    }

    /**
     * Sets per-instance defaults. rosterSlide 75 starts the roster fully hidden, so the first
     * paint draws the normal HUD rather than the list.
     */
    public MainGameScreen() {
        int[] iArr = new int[4];
        iArr[0] = 2;
        iArr[2] = 3;
        iArr[3] = 1;
        this.pathDirection = 0;
        this.mobileOffset = 0;
        this.clickCooldown = 0;
        this.pendingTarget = false;
        short[] sArr = {-1, 687, 688, 689, 690};
        String[] strArr = {"causu 1", "l\u1eeda 1", "l\u1eeda 2", "b\u0103ng 1", "b\u0103ng 2", "kh\u00f3i 1",
                "kh\u00f3i 2", "c\u00e1t 1", "c\u00e1t 2", "s\u00e9t 1", "s\u00e9t 2", "nham 1", "nham 2", "chim 1",
                "b\u00e1o 1", "ch\u1ea5n thi\u00ean 1", "ch\u1ea5n thi\u00ean 2", "dao 1", "dao 2", "s\u00e1p 2",
                "s\u00e1p 1", "kilo 1"};
        this.targetRange = 40;
        this.rosterSlide = 75;
        this.avatarTick = 0;
        this.avatarFrame = 0;
    }

    /**
     * Derives every HUD position from the screen size, input type and notch, and on pointer
     * devices loads the control images. It must run after initDefaults, because it writes into the
     * preallocated tables, and before paint/update. With menuX 38, bannerWidth is 120 (140 above
     * 330 px), capped at screen width minus 116 and floored at 100. A 200 px screen therefore
     * gives 84, raised to 100.
     */
    public final void layout() {
        // Devices without a pointer are put in gameMode 0.
        if (!MainCanvas.hasPointerEvents) {
            gameMode = 0;
        }
        this.animLength = 5;
        rightPanelX = GameCanvas.screenWidth - 56;
        bannerHeight = 20;
        menuX = 38;
        pvpButtonX = GameCanvas.screenWidth - 29;
        pvpButtonY = GameCanvas.screenHeight - 170;
        if (!MainCanvas.hasPointerEvents) {
            menuX = 35;
        }
        menuY = 50;
        bannerWidth = 120;
        if (GameCanvas.screenWidth > 330) {
            bannerWidth = 140;
        }
        if (bannerWidth > GameCanvas.screenWidth - ((menuX << 1) + 40)) {
            bannerWidth = GameCanvas.screenWidth - ((menuX << 1) + 40);
        }
        if (bannerWidth < 100) {
            bannerWidth = 100;
        }
        if (!MainCanvas.hasPointerEvents) {
            leftPanelX = 5;
            leftPanelY = 50;
        }
        // Banners are centred on wide screens. Below 320 px they move to the right edge when
        // centring would leave under 92 px on the left. With centerX 120 and bannerWidth 120, the
        // centred x is 60, so they go to x 117, y 48, and rightAligned is set.
        if (GameCanvas.screenWidth >= 320) {
            panelOriginX = 3;
            panelOriginY = GameCanvas.centerX - bannerWidth / 2;
        } else {
            panelOriginY = GameCanvas.centerX - bannerWidth / 2;
            panelOriginX = 3;
            if (panelOriginY < 92) {
                panelOriginX = 48;
                panelOriginY = GameCanvas.screenWidth - bannerWidth - 3;
                rightAligned = true;
            }
        }
        // Small screens pull the menu icon and the banner stack up by 10 px.
        if (MainCanvas.smallScreen) {
            this.mobileOffset = 10;
        }
        menuY -= this.mobileOffset;
        panelOriginX -= this.mobileOffset;
        buttonRowBottom = GameCanvas.screenHeight - 50;
        // The touch controls and their images exist only on pointer devices; the rest of the HUD
        // works without them.
        if (MainCanvas.hasPointerEvents) {
            slotSize = 32;
            baseX = 55;
            baseY = GameCanvas.screenHeight - 55;
            moveImages = new SpriteImage[2];
            for (int i = 0; i < moveImages.length; i++) {
                moveImages[i] = SpriteImage.loadFromResource(new StringBuffer("/point/move_").append(i).append(".png").toString());
            }
            // Arrow centres sit moveStep away from the pad centre: with moveStep 30, arrows 0 and
            // 1 at baseX -30/+30, and arrows 2 and 3 at baseY -30/+30.
            for (int i = 0; i < movePositions.length; i++) {
                movePositions[i][0] = baseX + (i < 2 ? -moveStep + (moveStep << 1) * (i % 2) : 0);
                movePositions[i][1] = baseY + (i > 1 ? -moveStep + (moveStep << 1) * (i % 2) : 0);
            }
            fireImages = new SpriteImage[3];
            for (int i = 0; i < fireImages.length; i++) {
                fireImages[i] = SpriteImage.loadFromResource(new StringBuffer("/point/fire_").append(i).append(".png").toString());
            }
            buttonPositions[0][0] = 3;
            buttonPositions[0][1] = 3;
            buttonPositions[1][0] = 4;
            buttonPositions[1][1] = 46;
            buttonPositions[2][0] = GameCanvas.screenWidth - 30;
            buttonPositions[2][1] = GameCanvas.screenHeight - 30;
            buttonPositions[3][0] = GameCanvas.screenWidth - 30;
            buttonPositions[3][1] = GameCanvas.screenHeight - 145;
            buttonPositions[4][0] = -2;
            buttonPositions[4][1] = GameCanvas.screenHeight / 2 - 20;
            buttonPositions[5][0] = 66;
            buttonPositions[5][1] = 45;
            // layoutByMode sets the mode-dependent y values of buttons 2 and 3, then layoutButtons
            // applies the notch x shift to buttons 0, 4 and 5 and the menu icon.
            layoutByMode();
            layoutButtons();
            otherImages = new SpriteImage[6];
            for (int i = 0; i < otherImages.length; i++) {
                otherImages[i] = SpriteImage.loadFromResource(new StringBuffer("/point/other_").append(i).append(".png").toString());
                // Button 0's hit box is fixed at 92x45 rather than taken from its image.
                if (i == 0) {
                    otherSizes[i][0] = 92;
                    otherSizes[i][1] = 45;
                } else {
                    otherSizes[i][0] = SpriteImage.scaledWidth(otherImages[i].image);
                    otherSizes[i][1] = SpriteImage.scaledHeight(otherImages[i].image) / 2;
                }
            }
            // Also loads the quick-menu icons (30x30 frames), background and icon sheet used by
            // MainMenu2.
            MainMenu2.itemIcons = new AnimatedSprite[16];
            for (int i = 0; i < MainMenu2.itemIcons.length; i++) {
                MainMenu2.itemIcons[i] = new AnimatedSprite(SpriteImage.loadFromResource(new StringBuffer("/point/quick_").append(i)
                        .append(".png").toString()), 30, 30);
            }
            MainMenu2.background = SpriteImage.loadFromResource("/point/nenmenu.png");
            MainMenu2.iconSheet = SpriteImage.loadFromResource("/point/tamgiac.png");
        }
        // These run on every device; layoutButtonsY comes last and sets the final y of buttons 0,
        // 1 and 5 and the menu icon from hudOffset, replacing the earlier values.
        layoutTimers();
        layoutGrid();
        layoutButtonsY();
    }

    /**
     * Sets the x of buttons 0, 4 and 5 and menuX from scratch, then shifts them right on notched
     * screens (button 4 from -2 to 30, the others by 5). Assigning absolute values lets it be
     * called again without the shifts piling up.
     */
    public static void layoutButtons() {
        buttonPositions[4][0] = -2;
        buttonPositions[0][0] = 3;
        buttonPositions[5][0] = 66;
        menuX = 38;
        if (MainCanvas.hasNotch) {
            buttonPositions[4][0] = 30;
            buttonPositions[0][0] = 8;
            buttonPositions[5][0] = 71;
            menuX = 43;
        }
    }

    /**
     * Centres the timer under the top edge, offset by hudOffset; screens narrower than 280 px move
     * it to the right side, 52 px from the edge and 72 px down.
     */
    public static void layoutTimers() {
        timerX = GameCanvas.centerX;
        timerY = 34 + BattleScreen.hudOffset;
        if (GameCanvas.screenWidth < 280) {
            timerX = GameCanvas.screenWidth - 52;
            timerY = 72 + BattleScreen.hudOffset;
        }
    }

    /**
     * Recomputes the y of buttons 0, 1 and 5 and of the menu icon from BattleScreen.hudOffset,
     * with small screens lifting the icon by 10 px more. Absolute assignments let it run again
     * whenever hudOffset changes.
     */
    public static void layoutButtonsY() {
        buttonPositions[0][1] = 3 + BattleScreen.hudOffset;
        buttonPositions[1][1] = 46 + BattleScreen.hudOffset;
        buttonPositions[5][1] = 45 + BattleScreen.hudOffset;
        menuY = 50 + BattleScreen.hudOffset;
        if (MainCanvas.smallScreen) {
            menuY -= 10;
        }
    }

    /**
     * Draws the HUD in layers: the movement pad, weapon slots, quick slots and inventory strip,
     * the side buttons, the status cards, and finally the incoming half of a weapon-set swap.
     * While the roster list is slid in on a pointer device, only the list is drawn.
     */
    public final void paint(Painter g) {
        if (MainCanvas.hasPointerEvents && this.rosterSlide < 75 && rosterList != null && rosterList.size() > 0) {
            drawRosterList(g);
            return;
        }
        // No player controls are drawn while the local player is missing or in state 4.
        if (BattleScreen.localPlayer != null && BattleScreen.localPlayer.state != 4) {
            if (MainCanvas.hasPointerEvents && gameMode == 0) {
                g.drawImage(moveImages[0], baseX, baseY, 3);
                for (int i = 0; i < 4; i++) {
                    if (actionTimer > 0 && this.directionKeys[i] == pendingAction) {
                        drawMoveArrow(g, i);
                    }
                }
            }
            waitTimer = 90;
            if (MainCanvas.mapData.containsRegionId() && waitTimer <= 0 && !PlayerUnit.paused) {
                if (gameMode == 0 && MainCanvas.hasPointerEvents && BattleScreen.targetEntity != null) {
                    if (PanelRenderer.tradeIcon == null) {
                        PanelRenderer.tradeIcon = SpriteImage.loadFromResource("/interface/icontrade.png");
                    } else {
                        g.drawImage(PanelRenderer.tradeIcon, slotPositions[2][0], slotPositions[2][1], 3);
                    }
                }
            } else {
                if (waitTimer > 0) {
                    waitTimer--;
                }
                // Weapon and quick slots stay hidden while BattleScreen.focusTimer is positive.
                if (BattleScreen.focusTimer <= 0) {
                    for (int i = 0; i < slotPositions.length; i++) {
                        // During a swap each slot moves by slideOffsets * animFrame / 100; with
                        // animFrame 0 the offset term is 0 and the slot sits at its layout
                        // position.
                        int drawX = slotPositions[i][0] + slideOffsets[i][0] * animFrame / 100;
                        int drawY = slotPositions[i][1] + slideOffsets[i][1] * animFrame / 100;
                        if (animFrame == 0 && !MainCanvas.hasPointerEvents) {
                            Fonts.fontSmall.draw(g, new StringBuffer().append(slotTypes[i]).toString(),
                                    slotPositions[i][0] - slotSize / 2 + 9, slotPositions[i][1], 0);
                        }
                        ActorSlot slot = PlayerUnit.weaponSlots[PlayerUnit.weaponSet][i];
                        boolean inRange = false;
                        // For slot 2 the flag is set on region maps or when the local player
                        // cannot target the current target. drawSlot then shows the bobbing
                        // spareTexture69 frame instead of the slot content.
                        if (i == 2 && (MainCanvas.mapData.containsRegionId() ? 1
                                : !BattleScreen.localPlayer.canTarget(BattleScreen.targetEntity) ? 1 : 0) != 0) {
                            inRange = true;
                        }
                        if (PlayerUnit.paused) {
                            g.drawImage(PanelRenderer.spareSprite9, drawX, drawY, 3);
                        } else if (MainCanvas.hasPointerEvents) {
                            int pressed = 0;
                            if (actionTimer > 0 && pendingAction == slotTypes[i]) {
                                pressed = 1;
                            }
                            drawSlot(g, slot, drawX, drawY, inRange);
                            // The button overlay is drawn on an empty slot, a slot whose object
                            // shows frame 0, or a slot flagged above.
                            if (slot.obj == null || slot.obj.frame == 0 || inRange) {
                                if (i == 2 && gameMode == 0) {
                                    g.drawRegion(fireImages[1], 0, pressed * 50, 50, 50, 0, drawX, drawY, 3);
                                } else {
                                    g.drawRegion(fireImages[0], 0, pressed * 50, 50, 50, 0, drawX, drawY, 3);
                                }
                            }
                        } else {
                            drawSlot(g, slot, drawX, drawY, inRange);
                            g.drawImage(PanelRenderer.spareSprite9, drawX, drawY, 3);
                        }
                    }
                    // Quick slots appear only on pointer devices, outside region maps, while
                    // BattleScreen.quickSlotsEnabled is set, and only for non-null entries.
                    if (!MainCanvas.mapData.containsRegionId() && MainCanvas.hasPointerEvents && BattleScreen.quickSlotsEnabled) {
                        for (int i = 0; i < extraSlotPositions.length; i++) {
                            int ax = extraSlotPositions[i][0];
                            int ay = extraSlotPositions[i][1];
                            if (MainCanvas.hasPointerEvents) {
                                int pressed = 0;
                                if (actionTimer > 0 && pendingAction == i + 200) {
                                    pressed = 1;
                                }
                                ActorSlot quickSlot;
                                if ((quickSlot = PlayerUnit.quickSlots[i]) != null) {
                                    drawSlot(g, quickSlot, ax, ay, false);
                                    g.drawRegion(fireImages[2], 0, pressed * 50, 50, 50, 0, ax, ay, 3);
                                }
                            }
                        }
                    }
                }
                // The inventory strip is drawn while PlayerUnit.unusedShorts holds ids, the player
                // is not paused and the map is not a region map.
                if (PlayerUnit.unusedShorts != null && PlayerUnit.unusedShorts.length > 0 && !PlayerUnit.paused
                        && !MainCanvas.mapData.containsRegionId()) {
                    drawInventorySlots(g);
                }
            }
        }
        if (MainCanvas.hasPointerEvents) {
            for (int i = 0; i < buttonPositions.length; i++) {
                // Button 0 is not drawn in this loop. Button 2 shows outside region maps or while
                // waitTimer is positive, and button 5 only while the local player has an
                // extraSlot.
                if (i != 0 && (i != 2 || !MainCanvas.mapData.containsRegionId() || waitTimer > 0)
                        && (i != 5 || BattleScreen.localPlayer.extraSlot != null)) {
                    int pressed = 0;
                    if (actionTimer > 0 && pendingAction == i + 100) {
                        pressed = 1;
                    }
                    if (BattleScreen.localPlayer.state != 4 || i != 2) {
                        int ax = buttonPositions[i][0];
                        int ay = buttonPositions[i][1];
                        // Button 5 bobs with pingLabel while MainMenuSwitch.needsRedraw is set,
                        // and its marker blinks on 5 frames of every 10.
                        if (i == 5 && MainMenuSwitch.needsRedraw) {
                            g.drawRegion(otherImages[i], 0, pressed * otherSizes[i][1], otherSizes[i][0], otherSizes[i][1], 0, ax,
                                    ay + pingLabel.offset, 0);
                            if (MainCanvas.frameCounter % 10 < 5) {
                                g.drawImage(Icons.marker, ax, ay + 3 + pingLabel.offset, 0);
                            }
                        } else {
                            g.drawRegion(otherImages[i], 0, pressed * otherSizes[i][1], otherSizes[i][0], otherSizes[i][1], 0, ax, ay, 0);
                        }
                    }
                }
            }
        }
        // Status cards appear only on the base screen; devices without a pointer also get the
        // roster list here, since they have no slide-in toggle.
        if (MainCanvas.gameState == MainCanvas.baseScreen) {
            drawPlayerCards(g);
            if (!MainCanvas.hasPointerEvents) {
                drawRosterList(g);
            }
        }
        // Runs after the slots above so the incoming copy of the swap animation is drawn over
        // them.
        if (animFrame > 0) {
            animateSlots(g);
        }
    }

    /**
     * Draws each badge with its background, icon and count, either as a row below the menu icon or
     * as a column at x 102, 12 px apart. Drawing stops at the first null entry, so the array is
     * read as a packed list.
     */
    public static void drawBadges(Painter painter) {
        if (badgeList == null) {
            return;
        }
        int y = 9 + BattleScreen.hudOffset;
        if (BattleScreen.compactBadges) {
            int rowY = menuY + 22 + BattleScreen.hudOffset;
            for (int i = 0; i < badgeList.length; i++) {
                if (badgeList[i] == null) {
                    return;
                }
                painter.drawImage(PanelRenderer.spareSprite29, 22 + i * 28, rowY, 3);
                badgeList[i].drawAt(painter, 12 + i * 28, rowY, 11, 0);
                PanelRenderer.drawTextStyled(painter, new StringBuffer().append(badgeList[i].count).toString(), 25 + i * 28, rowY - 5, 2,
                        (int) badgeList[i].color);
            }
            return;
        }
        for (int i = 0; i < badgeList.length; i++) {
            if (badgeList[i] == null) {
                return;
            }
            painter.drawImage(PanelRenderer.spareSprite29, 112, y + 12 * i, 3);
            badgeList[i].drawAt(painter, 102, y + 12 * i, 11, 0);
            PanelRenderer.drawTextStyled(painter, new StringBuffer().append(badgeList[i].count).toString(), 115, y + 12 * i - 5, 2,
                    (int) badgeList[i].color);
        }
    }

    /**
     * Draws the highlighted arrow by cutting its region from moveImages[1]: left at (0,34) and
     * right at (63,34), both 38x34, and up at (34,0) and down at (34,63), both 34x38. Index order
     * matches movePositions.
     */
    public static void drawMoveArrow(Painter painter, int direction) {
        if (direction == 0) {
            painter.drawRegion(moveImages[1], 0, 34, 38, 34, 0, movePositions[direction][0], movePositions[direction][1], 3);
        } else if (direction == 1) {
            painter.drawRegion(moveImages[1], 63, 34, 38, 34, 0, movePositions[direction][0], movePositions[direction][1], 3);
        } else if (direction == 2) {
            painter.drawRegion(moveImages[1], 34, 0, 34, 38, 0, movePositions[direction][0], movePositions[direction][1], 3);
        } else if (direction == 3) {
            painter.drawRegion(moveImages[1], 34, 63, 34, 38, 0, movePositions[direction][0], movePositions[direction][1], 3);
        }
    }

    /**
     * Draws HP and MP bars, a border and the level for each side 1 entity on the left and each
     * side 2 entity on the right, 30 px apart by row. The border sprite is loaded on first use and
     * only drawn from the next frame on.
     */
    public static void drawPlayerList(Painter painter) {
        int rightX = GameCanvas.screenWidth - 20;
        for (int i = 0; i < BattleScreen.entities.size(); i++) {
            Character actor;
            if ((actor = (Character) BattleScreen.entities.get(i)).side == 1) {
                drawDuelPanel2(painter, (byte) 1, actor.hp, actor.maxHp, 27, 15 + actor.row * 30 - 8, 0, 9, 66, 0, false, actor.hpDelta, false, 0);
                drawDuelPanel2(painter, (byte) 2, actor.mp, actor.maxMp, 27, 15 + actor.row * 30 + 11 - 8, 0, 9, 66, 0, false, 0, false, 0);
                if (PanelRenderer.borderSprite == null) {
                    PanelRenderer.borderSprite = new AnimatedSprite(SpriteImage.loadFromResource("/interface/border.png"), 26, 26);
                } else {
                    PanelRenderer.borderSprite.draw(0, 18, 15 + actor.row * 30 + 2, 0, 3, painter);
                }
                actor.drawLevel(painter, 18, 15 + actor.row * 30 - 2, 2);
                Fonts.fontNormal.draw(painter, new StringBuffer().append(actor.level).toString(), 26, 15 + actor.row * 30 + 2, 2);
            } else if (actor.side == 2) {
                drawDuelPanel2(painter, (byte) 1, actor.hp, actor.maxHp, rightX - 7 - 66, 15 + actor.row * 30 - 8, 0, 9, 66, 0, true, actor.hpDelta, false, 0);
                drawDuelPanel2(painter, (byte) 2, actor.mp, actor.maxMp, rightX - 7 - 66, 15 + actor.row * 30 + 11 - 8, 0, 9, 66, 0, true, 0, false, 0);
                if (PanelRenderer.borderSprite == null) {
                    PanelRenderer.borderSprite = new AnimatedSprite(SpriteImage.loadFromResource("/interface/border.png"), 26, 26);
                } else {
                    PanelRenderer.borderSprite.draw(0, rightX + 2, 15 + actor.row * 30 + 2, 0, 3, painter);
                }
                actor.drawLevel(painter, rightX + 2, 15 + actor.row * 30 - 2, 0);
                Fonts.fontNormal.draw(painter, new StringBuffer().append(actor.level).toString(), rightX - 6, 15 + actor.row * 30 + 2, 2);
            }
        }
    }

    /**
     * Draws the reward strip centred on slotCenterX in one of three phases: blink while flashDone
     * is false, reveal while pulseCount is positive, otherwise steady. For centre x, with 3 items
     * of 17 px and slotCenterX 160, 160 - 17 - 8 + 8 gives 143, then 160 and 177.
     */
    private static void drawInventorySlots(Painter painter) {
        short[] ids;
        int total = (ids = PlayerUnit.unusedShorts).length;
        int size = slotSpacing;
        int startY = slotRowY;
        if (isPvpActive()) {
            // Moves the strip down one cell while PvP is active, so it sits below the timer.
            startY += slotSpacing;
        }
        if (!flashDone) {
            // blinking strip shown before the rewards are revealed
            for (int i = 0; i < total; i++) {
                int x = slotCenterX + i * size - total / 2 * size - total % 2 * size / 2 + size / 2;
                // The strip sprite holds three 17 px cells: left cap at 0, middle at 17, right cap
                // at 34; a single item gets the left cap.
                int stripFrame = slotSpacing;
                if (i == 0) {
                    stripFrame = 0;
                } else if (i == total - 1) {
                    stripFrame = slotSpacing << 1;
                }
                painter.drawRegion(PanelRenderer.spareSprite22, stripFrame, 0, slotSpacing, slotSpacing, 0, x - slotSpacing / 2, startY - slotSpacing / 2, 0);
                if (i <= flashIndex && flashTick % 4 < 2) {
                    painter.setColor(-1891261);
                    painter.fillRect(x - slotSpacing / 2 + 2, startY - slotSpacing / 2 + 2, slotSpacing - 4, slotSpacing - 4);
                }
            }
            // One cell is added to the blinking run per frame, and the phase ends after total + 6
            // frames; with 3 items that is the ninth call. Clearing PlayerUnit.unusedShorts then
            // stops the strip from being drawn.
            flashTick++;
            if (flashIndex < total) {
                flashIndex++;
            }
            if (flashTick >= total + 6) {
                flashTick = 0;
                flashIndex = -1;
                flashDone = true;
                PlayerUnit.unusedShorts = null;
                PlayerUnit.unusedIntA = -1;
                return;
            }
            return;
        }
        if (pulseCount > 0) {
            // rewards appear one slot per frame
            pulseCount--;
            for (int i = 0; i < total; i++) {
                int x = slotCenterX + i * size - total / 2 * size - total % 2 * size / 2 + size / 2;
                int stripFrame = slotSpacing;
                if (i == 0) {
                    stripFrame = 0;
                } else if (i == total - 1) {
                    stripFrame = slotSpacing << 1;
                }
                painter.drawRegion(PanelRenderer.spareSprite22, stripFrame, 0, slotSpacing, slotSpacing, 0, x - slotSpacing / 2, startY - slotSpacing / 2, 0);
                if (i == flashIndex) {
                    painter.setColor(-1);
                    painter.fillRect(x - slotSpacing / 2, startY - slotSpacing / 2, slotSpacing, slotSpacing);
                }
                if (i < flashIndex) {
                    Equipment.drawIcon(painter, x, startY, ids[i], (byte) 0);
                }
            }
            if (++flashIndex > total) {
                pulseCount = 0;
                flashIndex = -1;
                return;
            }
            return;
        }
        for (int i = 0; i < total; i++) {
            int x = slotCenterX + i * size - total / 2 * size - total % 2 * size / 2 + size / 2;
            int stripFrame = slotSpacing;
            if (i == 0) {
                stripFrame = 0;
            } else if (i == total - 1) {
                stripFrame = slotSpacing << 1;
            }
            painter.drawRegion(PanelRenderer.spareSprite22, stripFrame, 0, slotSpacing, slotSpacing, 0, x - slotSpacing / 2, startY - slotSpacing / 2, 0);
            // In the steady phase the highlighted cell plays flashSprite frames 0 to 3, two calls
            // each, then clears flashIndex. Other cells show their icon, an overlay up to
            // PlayerUnit.unusedIntA and a marker on the cell after it.
            if (i == flashIndex) {
                PanelRenderer.flashSprite.draw(flashStep / 2, x, startY, 0, 3, painter);
                if (++flashStep / 2 >= 4) {
                    flashIndex = -1;
                    flashStep = 0;
                }
            } else {
                Equipment.drawIcon(painter, x, startY, ids[i], (byte) 0);
                if (i <= PlayerUnit.unusedIntA) {
                    painter.drawRegion(PanelRenderer.spareSprite11, 0, 0, slotSpacing, slotSpacing, 0, x - slotSpacing / 2, startY - slotSpacing / 2, 0);
                }
                if (i == PlayerUnit.unusedIntA + 1) {
                    painter.drawImage(PanelRenderer.spareSprite23, x, startY, 3);
                }
            }
        }
    }

    /**
     * Draws the incoming copy of the weapon slots, moving from mirrorPositions back toward
     * slotPositions, then steps animFrame and flips PlayerUnit.weaponSet once animLength frames
     * have passed. Since slideOffsets is (edge - pos) * 200 / animLength, at frame animLength the
     * copy lands exactly. With a slot at y 296 on a 320 px screen: offset 960, mirror y 344, and
     * 344 - 960 * 5 / 100 gives 296.
     */
    private void animateSlots(Painter g) {
        for (int i = 0; i < slotPositions.length; i++) {
            int drawX = mirrorPositions[i][0] - slideOffsets[i][0] * animFrame / 100;
            int drawY = mirrorPositions[i][1] - slideOffsets[i][1] * animFrame / 100;
            ActorSlot slot = PlayerUnit.weaponSlots[PlayerUnit.weaponSet][i];
            if (MainCanvas.hasPointerEvents) {
                int pressed = 0;
                if (actionTimer > 0 && pendingAction == slotTypes[i]) {
                    pressed = 1;
                }
                drawSlot(g, slot, drawX, drawY, false);
                if (slot.obj == null || slot.obj.frame == 0) {
                    if (i == 2 && gameMode == 0) {
                        g.drawRegion(fireImages[1], 0, pressed * 50, 50, 50, 0, drawX, drawY, 3);
                    } else {
                        g.drawRegion(fireImages[0], 0, pressed * 50, 50, 50, 0, drawX, drawY, 3);
                    }
                }
            } else {
                drawSlot(g, slot, drawX, drawY, false);
                g.drawImage(PanelRenderer.spareSprite9, drawX, drawY, 3);
            }
        }
        animFrame++;
        if (animFrame >= this.animLength) {
            animFrame = 0;
            PlayerUnit.weaponSet = (byte) (PlayerUnit.weaponSet == 0 ? 1 : 0);
        }
    }

    /**
     * Draws one slot: the highlight frame (bobbing 0 to 2 px, changing every 5 frames) replaces
     * the content entirely. Otherwise it draws the object or mob, then the cooldown icon keyed by
     * the object's skillId, the mob's hp, or -1 when the slot is empty.
     */
    private static void drawSlot(Painter g, ActorSlot slot, int x, int y, boolean highlight) {
        if (highlight) {
            PanelRenderer.spareTexture69.draw(2, x, y - 2 + MainCanvas.frameCounter / 5 % 3, 0, 3, g);
            return;
        }
        if (slot.obj != null) {
            slot.obj.draw(g, x, y, slot.obj.frame);
        } else if (slot.mob != null) {
            slot.mob.drawAt(g, x, y, 20, 0);
        }
        TimedIcon.getIcon(slot.obj != null ? (int) slot.obj.skillId : slot.mob != null ? (int) slot.mob.hp : -1)
                .drawIcon(g, x - 10, y - 10, 20);
    }

    /**
     * Draws the local player's card: a background chosen by screen, mode and graphics setting, the
     * level badge, HP and MP bars, the level or rank text with its percentage, and a 65 px
     * progress bar ticked every 13 px. With showText false it shifts 19 px left and draws no
     * background.
     */
    public static void drawPlayerPanel(Painter painter, int originX, int originY, boolean showText, Fonts font) {
        int x = originX;
        int y = originY;
        if (MainCanvas.hasNotch) {
            x += 5;
        }
        SpriteImage badge;
        if (BattleScreen.localPlayer.level == 100) {
            badge = maxLevelBadgeImage;
        } else {
            badge = levelBadgeImage;
        }
        if (showText) {
            if (MainCanvas.gameState == MainCanvas.baseScreen && MapRegion.mode == 7) {
                if (infoBannerImage == null) {
                    infoBannerImage = ImageLoader.load("/infonew.png");
                }
                painter.drawImage(infoBannerImage, x, y, 0);
            } else if (!MainCanvas.lowGraphic) {
                painter.drawImage(bannerHeadImage, x, y, 0);
                painter.drawImage(bannerHeadOverlay, x + 3, y + 20, 0);
                painter.drawRegion(bannerHeadOverlay, 0, 0, 23, 23, 3, x + 66, y + 2, 0);
            } else {
                painter.setColor(-530490);
                painter.fillRect(x + 2, y, 88, 45);
            }
            painter.drawImage(badge, x + 7, y + 7, 0);
            y += 7;
        } else {
            x -= 19;
        }
        drawDuelPanel2(painter, (byte) 1, BattleScreen.localPlayer.hp, BattleScreen.localPlayer.maxHp, x + 18, y, 0, 9, 66, 0, false,
                BattleScreen.localPlayer.hpDelta, hasFireFlag, BattleScreen.localPlayer.stackCount);
        y += 11;
        drawDuelPanel2(painter, (byte) 2, BattleScreen.localPlayer.mp, BattleScreen.localPlayer.maxMp, x + 18, y, 0, 9, 66, 0, false, 0,
                hasWaterFlag, 0);
        y += 8;
        int rankX;
        if (BattleScreen.localPlayer.level == 100) {
            // Level 100 players show rank and rankBonus; others show level and levelBonus. A bonus
            // stored in tenths, such as 457, reads as "45,7%" and fills 45 * 65 / 100 = 29 px of
            // the bar.
            font.draw(painter,
                    new StringBuffer(String.valueOf(BattleScreen.localPlayer.rank)).append(" + ")
                    .append(BattleScreen.localPlayer.rankBonus / 10).append(",").append(BattleScreen.localPlayer.rankBonus % 10)
                    .append("%").toString(), x + 20, y, 0);
            y += 10;
            rankX = BattleScreen.localPlayer.rankBonus / 10 * 65 / 100;
        } else {
            font.draw(painter,
                    new StringBuffer(String.valueOf(BattleScreen.localPlayer.level)).append(" + ")
                    .append(BattleScreen.localPlayer.levelBonus / 10).append(",").append(BattleScreen.localPlayer.levelBonus % 10)
                    .append("%").toString(), x + 20, y, 0);
            y += 10;
            rankX = BattleScreen.localPlayer.levelBonus / 10 * 65 / 100;
        }
        if (rankX > 65) {
            rankX = 65;
        }
        painter.setColor(-15519213);
        painter.fillRect(x + 18, y, 65, 2);
        if (rankX > 0) {
            painter.setColor(-13263058);
            painter.fillRect(x + 18, y, rankX, 2);
        }
        for (int i = 1; i < 5; i++) {
            painter.setColor(-1);
            painter.fillRect(x + 18 + i * 13, y, 1, 2);
        }
    }

    /**
     * Draws a 320 px strip with the HP and MP bars, each led by one half of the level badge, then
     * three currency readouts at 48/45 px steps starting 165 px in.
     */
    public static void drawTopBar(Painter painter, int v1, int v2) {
        SpriteImage badge;
        if (BattleScreen.localPlayer.level == 100) {
            badge = maxLevelBadgeImage;
        } else {
            badge = levelBadgeImage;
        }
        PanelRenderer.drawThemedBox(painter, v1, v2, 320, 15, (byte) 1, 4);
        painter.drawRegion(badge, 0, 0, 10, 11, 0, v1 + 8, v2 + 9, 3);
        drawDuelPanel2(painter, (byte) 1, BattleScreen.localPlayer.hp, BattleScreen.localPlayer.maxHp, v1 + 15, v2 + 3, 0, 9, 66, 0, false,
                BattleScreen.localPlayer.hpDelta, hasFireFlag, BattleScreen.localPlayer.stackCount);
        painter.drawRegion(badge, 0, 11, 10, 11, 0, v1 + 17 + 70, v2 + 9, 3);
        drawDuelPanel2(painter, (byte) 2, BattleScreen.localPlayer.mp, BattleScreen.localPlayer.maxMp, v1 + 15 + 10 + 70, v2 + 3, 0, 9, 66,
                0, false, 0, hasWaterFlag, 0);
        v1 += 165;
        v2 += 7;
        PanelRenderer.spareTexture80.draw(0, v1 + barOffset + PanelRenderer.spareTexture80.frameWidth / 2 - 3, v2, 0, 3, painter);
        PanelRenderer.spareTexture80.draw(1, v1 + barOffset + PanelRenderer.spareTexture80.frameWidth / 2 + 45, v2, 0, 3, painter);
        PanelRenderer.spareTexture80.draw(7, v1 + barOffset + PanelRenderer.spareTexture80.frameWidth / 2 + 90, v2, 0, 3, painter);
        if (BattleScreen.localPlayer != null) {
            Fonts.fontGold.draw(painter, new StringBuffer(" ").append(PanelRenderer.formatCompact(PlayerUnit.displayScore)).toString(),
                    v1 + barOffset + PanelRenderer.spareTexture80.frameWidth - 4, v2 - 5, 0);
            Fonts.fontSilver.draw(painter,
                    new StringBuffer(" ").append(PanelRenderer.formatDecimal((long) BattleScreen.localPlayer.berries)).toString(),
                    v1 + barOffset + PanelRenderer.spareTexture80.frameWidth + 45, v2 - 5, 0);
            Fonts.fontRed.draw(painter,
                    new StringBuffer(" ").append(PanelRenderer.formatCompact((long) BattleScreen.localPlayer.rubies)).toString(),
                    v1 + barOffset + PanelRenderer.spareTexture80.frameWidth + 91, v2 - 5, 0);
        }
    }

    /**
     * Draws the duel header with the gauge at the centre and, for each present fighter, bars,
     * level icon and level or rank. On the first call it only loads pvpBars and returns, so the
     * panel appears from the next frame.
     */
    public static void drawDuelPanel(Painter g, Character attPlayer, Character defPlayer) {
        int centerX = GameCanvas.centerX;
        if (pvpBars == null) {
            loadPvpFrames();
            return;
        }
        g.drawImage(pvpBars[0], centerX - 84, 30, 3);
        g.drawRegion(pvpBars[0], 0, 0, 129, 40, 2, centerX + 84, 30, 3);
        g.drawImage(pvpBars[4], centerX, 18, 3);
        ownGauge.draw(g, Fonts.fontBody, centerX + 1, 13);
        if (attPlayer != null) {
            drawDuelPanel2(g, attPlayer.level == 100 ? (byte) 96 : (byte) 98, attPlayer.hp, attPlayer.maxHp, centerX - 110, 14, 0, 9, 87, 0,
                    false, attPlayer.hpDelta, true, 0);
            drawDuelPanel2(g, (byte) 97, attPlayer.mp, attPlayer.maxMp, centerX - 112 + 5, 28, 0, 9, 50, 4, false, 0, true, 0);
            attPlayer.drawLevel(g, centerX - 130, 26, 2);
            if (attPlayer.level < 100) {
                PanelRenderer.drawTextCentered(g, new StringBuffer(String.valueOf(attPlayer.level)).toString(), centerX - 116, 36, (byte) 0);
            } else {
                PanelRenderer.drawTextCentered(g, new StringBuffer(String.valueOf(attPlayer.rank)).toString(), centerX - 115, 36, (byte) 5);
            }
        }
        if (defPlayer != null) {
            drawDuelPanel2(g, defPlayer.level == 100 ? (byte) 96 : (byte) 98, defPlayer.hp, defPlayer.maxHp, centerX + 24, 14, 0, 9, 87, 0,
                    true, defPlayer.hpDelta, true, 0);
            drawDuelPanel2(g, (byte) 97, defPlayer.mp, defPlayer.maxMp, centerX + 57, 28, 0, 9, 50, 4, true, 0, true, 0);
            defPlayer.drawLevel(g, centerX + 130, 26, 0);
            if (defPlayer.level < 100) {
                PanelRenderer.drawTextCentered(g, new StringBuffer(String.valueOf(defPlayer.level)).toString(), centerX + 116, 36, (byte) 0);
            } else {
                PanelRenderer.drawTextCentered(g, new StringBuffer(String.valueOf(defPlayer.rank)).toString(), centerX + 117, 36, (byte) 5);
            }
        }
        if (maxChargeLevel > 0 && attPlayer != null && defPlayer != null) {
            // Pip pair i sits 9 + 8 * i px left and right of centre, so 3 pips use offsets 17, 25
            // and 33. The left score lights frame row 14 and the right score row 7; attacker
            // targetMode 4 swaps which side each score is drawn on.
            for (int i = 1; i <= maxChargeLevel; i++) {
                if (attPlayer.targetMode == 4) {
                    g.drawRegion(pvpBars[3], 0, ownGauge.scoreLeft >= i ? 14 : 0, 7, 7, 0, centerX - 9 - (i << 3), 30, 3);
                    g.drawRegion(pvpBars[3], 0, ownGauge.scoreRight >= i ? 7 : 0, 7, 7, 0, centerX + 9 + (i << 3), 30, 3);
                } else {
                    g.drawRegion(pvpBars[3], 0, ownGauge.scoreLeft >= i ? 14 : 0, 7, 7, 0, centerX + 9 + (i << 3), 30, 3);
                    g.drawRegion(pvpBars[3], 0, ownGauge.scoreRight >= i ? 7 : 0, 7, 7, 0, centerX - 9 - (i << 3), 30, 3);
                }
            }
        }
    }

    public static void loadPvpFrames() {
        pvpBars = new SpriteImage[5];
        for (int i = 0; i < pvpBars.length; i++) {
            pvpBars[i] = SpriteImage.loadFromResource(new StringBuffer("/interface/pvpnew").append(i).append(".png").toString());
        }
    }

    /**
     * Draws the slide-down currency strip (style 0) or a strip of three other counters (style 1),
     * offset by barSlideY unless highlight pins it at y. Afterwards, whatever the style, it moves
     * the slide: 5 px down per call while barHoldTimer runs, then 3 px up per call until -25.
     */
    public static void drawRowBackground(Painter g, int x, int y, boolean highlight, int style) {
        if (style == 0) {
            // Skipped while the slid strip lies wholly above the screen top, unless highlight pins
            // it in place.
            if (highlight || y + barSlideY + 18 > 0) {
                int rowY = y + barSlideY;
                if (highlight) {
                    rowY = y;
                }
                PanelRenderer.drawThemedBox(g, x, rowY, barWidth, 18, (byte) 1, 4);
                rowY += 9;
                PanelRenderer.spareTexture80.draw(0, x + barOffset + PanelRenderer.spareTexture80.frameWidth / 2 - 3, rowY, 0, 3, g);
                PanelRenderer.spareTexture80.draw(1, x + barOffset + PanelRenderer.spareTexture80.frameWidth / 2 + 45, rowY, 0, 3, g);
                PanelRenderer.spareTexture80.draw(7, x + barOffset + PanelRenderer.spareTexture80.frameWidth / 2 + 90, rowY, 0, 3, g);
                if (BattleScreen.localPlayer != null) {
                    Fonts.fontGold.draw(g,
                            new StringBuffer(" ").append(PanelRenderer.formatCompact(PlayerUnit.displayScore)).toString(),
                            x + barOffset + PanelRenderer.spareTexture80.frameWidth - 4, rowY - 5, 0);
                    Fonts.fontSilver.draw(g,
                            new StringBuffer(" ").append(PanelRenderer.formatDecimal((long) BattleScreen.localPlayer.berries)).toString(),
                            x + barOffset + PanelRenderer.spareTexture80.frameWidth + 45, rowY - 5, 0);
                    Fonts.fontRed.draw(g,
                            new StringBuffer(" ").append(PanelRenderer.formatCompact((long) BattleScreen.localPlayer.rubies)).toString(),
                            x + barOffset + PanelRenderer.spareTexture80.frameWidth + 91, rowY - 5, 0);
                }
            }
        } else if (style == 1 && (highlight || y + barSlideY + 18 > 0)) {
            int rowY = y + barSlideY;
            if (highlight) {
                rowY = y;
            }
            PanelRenderer.drawThemedBox(g, x, rowY, barWidth, 18, (byte) 1, 3);
            rowY += 9;
            PanelRenderer.spareTexture80.draw(2, x + barOffset + PanelRenderer.spareTexture80.frameWidth / 2, rowY, 0, 3, g);
            PanelRenderer.spareTexture80.draw(3, x + barOffset + PanelRenderer.spareTexture80.frameWidth / 2 + 45, rowY, 0, 3, g);
            PanelRenderer.spareTexture80.draw(4, x + barOffset + PanelRenderer.spareTexture80.frameWidth / 2 + 93, rowY, 0, 3, g);
            if (BattleScreen.localPlayer != null) {
                Fonts.fontGold.draw(g, new StringBuffer(" ").append(PlayerUnit.nextWeapon).toString(),
                        x + barOffset + PanelRenderer.spareTexture80.frameWidth, rowY - 5, 0);
                Fonts.fontGold.draw(g, new StringBuffer(" ").append(PlayerUnit.unusedShortC).toString(),
                        x + barOffset + PanelRenderer.spareTexture80.frameWidth + 45, rowY - 5, 0);
                Fonts.fontGold.draw(g, new StringBuffer(" ").append(PlayerUnit.unusedShortD).toString(),
                        x + barOffset + PanelRenderer.spareTexture80.frameWidth + 93, rowY - 5, 0);
            }
        }
        if (barHoldTimer > 0) {
            barHoldTimer--;
            if (barSlideY < 0 && (barSlideY += 5) > 0) {
                barSlideY = 0;
                return;
            }
        } else if (barSlideY > -25 && (barSlideY -= 3) < -25) {
            barSlideY = -25;
        }
    }

    /**
     * Draws up to the first ten queueA items whose timed icon still has time left, each at the
     * next pvpPositions entry. Along the way it recomputes hasFireFlag and hasWaterFlag from type
     * 4 items. Type 9 cards also show seconds left: 2500 ms gives "2", and 750 ms gives "0.7".
     */
    private static void drawPlayerCards(Painter g) {
        hasFireFlag = false;
        hasWaterFlag = false;
        int di = 0;
        for (int i = 0; i < queueA.size(); i++) {
            Item target;
            if (i < 10 && (target = (Item) queueA.get(i)) != null && TimedIcon.getIcon(target.hp).remaining > 0) {
                if (target.type == 4) {
                    if (target.linkType == 1) {
                        hasFireFlag = true;
                    }
                    if (target.linkType == 2) {
                        hasWaterFlag = true;
                    }
                    target.drawAt(g, pvpPositions[di][0], pvpPositions[di][1] - 4, 20, -4);
                    TimedIcon.getIcon(target.hp).drawIcon(g, pvpPositions[di][0] - 10, pvpPositions[di][1] - 10 - 4, 20);
                } else if (target.type == 9) {
                    target.drawAt(g, pvpPositions[di][0], pvpPositions[di][1] - 4, 20, 0);
                    g.drawImage(PanelRenderer.spareSprite29, pvpPositions[di][0], pvpPositions[di][1] + 10, 3);
                    TimedIcon icon = TimedIcon.getIcon(target.hp);
                    int x = pvpPositions[di][0] - 11;
                    int y = pvpPositions[di][1] - 1;
                    byte color = target.color;
                    int seconds;
                    String label;
                    // remaining time in seconds, with one decimal below one second
                    if ((seconds = icon.remaining / 1000) == 0) {
                        label = new StringBuffer("0.").append(icon.remaining % 1000 / 100).toString();
                    } else {
                        label = String.valueOf(seconds);
                    }
                    PanelRenderer.fontForColor(color).draw(g, label, x + 11, y + 11 - 5, 2);
                }
                di++;
            }
        }
    }

    /**
     * Draws a marker above the current target when its type is neither 0 nor 1, isAlive() is false
     * and priorityFlag is clear. A single-frame marker bobs with frameCounter % 5. A multi-frame
     * one sweeps its frames up and down, stepping on every third frame.
     */
    public static void drawTargetHp(Painter painter) {
        if (BattleScreen.targetEntity != null && BattleScreen.targetEntity.type != 0 && BattleScreen.targetEntity.type != 1
                && !BattleScreen.targetEntity.isAlive() && !BattleScreen.targetEntity.priorityFlag) {
            Character target = BattleScreen.targetEntity;
            if (PanelRenderer.targetIcons.frameCount == 1) {
                painter.drawImage(PanelRenderer.targetIcons.image, target.posX,
                        target.posY - target.bodyHeight - target.jumpHeight - target.labelOffset - MainCanvas.frameCounter % 5, 3);
                return;
            }
            if (pulseUp) {
                if (MainCanvas.frameCounter % 3 == 0) {
                    pulseLevel++;
                }
                if (pulseLevel >= PanelRenderer.targetIcons.frameCount - 1) {
                    pulseUp = false;
                }
            } else {
                if (MainCanvas.frameCounter % 3 == 0) {
                    pulseLevel--;
                }
                if (pulseLevel <= 0) {
                    pulseUp = true;
                }
            }
            PanelRenderer.targetIcons.draw(pulseLevel, target.posX, target.posY - target.bodyHeight - target.jumpHeight - target.labelOffset - 3, 0,
                    3, painter);
        }
    }

    /**
     * Draws the target's status bar beside the right panel when isAlive() is false and the target
     * has a name or is kind 99; notched screens move it 5 px further left.
     */
    public static void drawTargetName(Painter painter) {
        if (BattleScreen.targetEntity != null && !BattleScreen.targetEntity.isAlive()
                && (BattleScreen.targetEntity.name.length() > 0 || BattleScreen.targetEntity.getKind() == 99)) {
            int statusX = rightPanelX - 2;
            if (MainCanvas.hasNotch) {
                statusX -= 5;
            }
            int statusY = 4 + BattleScreen.hudOffset;
            BattleScreen.targetEntity.drawStatusBar(painter, statusX, statusY);
        }
    }

    /**
     * Draws one bar with its value text. barType picks the colours or the pvpBars sprites,
     * displayMode picks the text format, fromRight grows the fill from the right edge, delta adds
     * a second strip and animate adds a moving stripe. Types 96 to 98 draw sprites with no
     * background fill; 102, 104 and 106 take colours from colorTable by colorLevel / 10.
     */
    public static void drawDuelPanel2(Painter painter, byte barType, int value, int maxValue, int x, int y, int textOffset, int height,
            int barWidth2, int displayMode, boolean fromRight, int delta, boolean animate, int colorLevel) {
        int displayValue = value;
        if (displayMode == 1) {
            displayValue = value / 10;
        }
        int barColor = -3145696;
        int backColor = -11325920;
        // Negative types use the default colours unless their absolute value is 2, and always fill
        // from the left.
        if (barType < 0) {
            if (MathUtil.abs(barType) == 2) {
                barColor = -14512428;
                backColor = -11970730;
            }
        } else if (barType == 2) {
            barColor = -14512428;
            backColor = -11970730;
        } else if (barType == 3) {
            barColor = -12990179;
            backColor = -15846905;
        } else if (barType == 99) {
            backColor = -3145696;
            barColor = -14644472;
        } else if (barType == 100) {
            backColor = -14644472;
            barColor = -13823279;
        } else if (barType == 101) {
            backColor = -13823279;
            barColor = -15219243;
        } else if (barType != 102 && barType != 104 && barType != 106) {
            if (barType == 103) {
                barColor = -10561537;
                backColor = -13848338;
                painter.setColor(-16755238);
                painter.fillRect(x - 1, y - 1, barWidth2 + 2, height + 2);
            } else if (barType == 98 || barType == 97 || barType == 96) {
                barColor = -10561537;
                backColor = -13848338;
            }
        } else {
            int colorIndex;
            // colorLevel / 10 outside the table falls back to row 0.
            if ((colorIndex = colorLevel / 10) < 0 || colorIndex >= colorTable.length) {
                colorIndex = 0;
            }
            // blinks while the value is below a tenth of the maximum
            if (value < maxValue / 10 && MainCanvas.frameCounter % 5 < 2) {
                barColor = colorTable[colorIndex][2];
            } else {
                barColor = colorTable[colorIndex][0];
            }
            backColor = colorTable[colorIndex][1];
        }
        if (barType != 98 && barType != 97 && barType != 96) {
            painter.setColor(backColor);
            painter.fillRect(x, y, barWidth2, height);
        }
        // Fill width is value * width / max, at least 1 px once value is positive and at most the
        // bar width: 450 of 1000 on 66 px gives 29 px. Above 1,000,000 both sides are divided by
        // 1000 first to keep the product inside int range.
        if (maxValue > 0 && displayValue > 0) {
            int fillWidth;
            if (maxValue > 1000000) {
                fillWidth = displayValue / 1000 * barWidth2 / (maxValue / 1000);
            } else {
                fillWidth = displayValue * barWidth2 / maxValue;
            }
            if (fillWidth <= 0) {
                fillWidth = 1;
            } else if (fillWidth > barWidth2) {
                fillWidth = barWidth2;
            }
            // The delta strip is sized like the fill and drawn before it: in colour 0 for plain
            // bars, or from row 2 of pvpBars[1] for sprite types 98 and 96.
            if (delta > 0) {
                int deltaWidth;
                if (maxValue > 1000000) {
                    deltaWidth = delta / 1000 * barWidth2 / (maxValue / 1000);
                } else {
                    deltaWidth = delta * barWidth2 / maxValue;
                }
                if (deltaWidth <= 0) {
                    deltaWidth = 1;
                } else if (deltaWidth > barWidth2) {
                    deltaWidth = barWidth2;
                }
                if (barType != 98 && barType != 97 && barType != 96) {
                    painter.setColor(0);
                    if (!fromRight) {
                        painter.fillRect(x, y, deltaWidth, height);
                    } else {
                        painter.fillRect(x + barWidth2 - deltaWidth, y, deltaWidth, height);
                    }
                } else if ((barType == 98 || barType == 96) && deltaWidth > 0) {
                    if (!fromRight) {
                        painter.drawRegion(pvpBars[1], 0, height + height, deltaWidth, height, 0, x, y, 0);
                    } else {
                        painter.drawRegion(pvpBars[1], 0, height + height, deltaWidth, height, 2, x + (barWidth2 - deltaWidth), y, 0);
                    }
                }
            }
            painter.setColor(barColor);
            if (barType != 98 && barType != 97 && barType != 96) {
                if (barType < 0) {
                    painter.fillRect(x, y, fillWidth, height);
                } else {
                    if (!fromRight) {
                        painter.fillRect(x, y, fillWidth, height);
                    } else {
                        painter.fillRect(x + barWidth2 - fillWidth, y, fillWidth, height);
                    }
                    if (barType == 106) {
                        painter.setColor(-656556);
                        if (!fromRight) {
                            painter.fillRect(x, y, fillWidth, 1);
                        } else {
                            painter.fillRect(x + barWidth2 - fillWidth, y, fillWidth, 1);
                        }
                    }
                }
                // The stripe runs only for displayed values above 8. It is drawn only when it fits
                // inside the fill, moves 2 px per call and wraps once its 7 px would pass the
                // bar's end.
                if (animate && displayValue > chargeColorsA.length << 1) {
                    if (barType == 1) {
                        if (sparkOffsetA + (chargeColorsA.length << 1) - 1 <= fillWidth) {
                            for (int j = 0; j < chargeColorsA.length; j++) {
                                painter.setColor(chargeColorsA[j]);
                                int sparkW = 2;
                                if (j == chargeColorsA.length - 1) {
                                    sparkW = 1;
                                }
                                painter.fillRect(x + (j << 1) + sparkOffsetA, y, sparkW, height);
                            }
                        }
                        if ((sparkOffsetA += 2) + (chargeColorsA.length << 1) > barWidth2) {
                            sparkOffsetA = 0;
                        }
                    } else {
                        if (sparkOffsetB + (chargeColorsB.length << 1) - 1 <= fillWidth) {
                            for (int j = 0; j < chargeColorsB.length; j++) {
                                painter.setColor(chargeColorsB[j]);
                                int sparkW = 2;
                                if (j == chargeColorsB.length - 1) {
                                    sparkW = 1;
                                }
                                painter.fillRect(x + (j << 1) + sparkOffsetB, y, sparkW, height);
                            }
                        }
                        if ((sparkOffsetB += 2) + (chargeColorsB.length << 1) > barWidth2) {
                            sparkOffsetB = 0;
                        }
                    }
                }
            } else {
                int spriteY = 0;
                int spriteRow = 1;
                if (barType == 96) {
                    spriteY = height;
                }
                if (barType == 97) {
                    spriteRow = 2;
                }
                if (fillWidth > 0) {
                    if (!fromRight) {
                        painter.drawRegion(pvpBars[spriteRow], 0, spriteY, fillWidth, height, 0, x, y, 0);
                    } else {
                        painter.drawRegion(pvpBars[spriteRow], 0, spriteY, fillWidth, height, 2, x + (barWidth2 - fillWidth), y, 0);
                    }
                }
            }
        }
        String maxStr = String.valueOf(maxValue);
        String valStr = String.valueOf(value);
        // Maximums of a billion or more print as "1,2B", above a million as "2,5M", and from
        // 100000 as "150k". Exactly 1,000,000 is not above a million, so it prints "1000k". Values
        // from 100000 print in k.
        if (maxValue >= 1000000000) {
            maxStr = new StringBuffer(String.valueOf(maxValue / 1000000000)).append(",").append(maxValue % 1000000000 / 100000000)
                    .append("B").toString();
        } else if (maxValue > 1000000) {
            maxStr = new StringBuffer(String.valueOf(maxValue / 1000000)).append(",").append(maxValue % 1000000 / 100000).append("M")
                    .toString();
        } else if (maxValue >= 100000) {
            maxStr = new StringBuffer(String.valueOf(maxValue / 1000)).append("k").toString();
        }
        if (value >= 100000) {
            valStr = new StringBuffer(String.valueOf(value / 1000)).append("k").toString();
        }
        // Mode 0 centres "value/max" in the body font, mode 1 the Item.formatValue text, modes 2
        // and 3 centred styled text (mode 2 10 px left, with a black backing for type 104), and
        // mode 4 the value alone.
        if (displayMode == 0) {
            Fonts.fontBody.draw(painter, new StringBuffer(String.valueOf(valStr)).append("/").append(maxStr).toString(),
                    x + barWidth2 / 2, y - 1 + textOffset + (height - 9) / 2, 2);
            return;
        }
        if (displayMode == 1) {
            Fonts.fontBody.draw(painter, Item.formatValue(value, (byte) 1), x + barWidth2 / 2, y - 1 + textOffset + (height - 9) / 2, 2);
            return;
        }
        if (displayMode == 2) {
            if (barType == 104) {
                int bgWidth = Fonts.fontFaint.width(new StringBuffer(String.valueOf(valStr)).append("/").append(maxStr).toString()) + 4;
                painter.setColor(0);
                painter.fillRect(x + barWidth2 / 2 - 10 - bgWidth / 2, y - 1 + textOffset + (height - 9) / 2, bgWidth, 11);
            }
            PanelRenderer.drawTextCentered(painter, new StringBuffer(String.valueOf(valStr)).append("/").append(maxStr).toString(),
                    x + barWidth2 / 2 - 10, y - 1 + textOffset + (height - 9) / 2, (byte) 0);
            return;
        }
        if (displayMode == 3) {
            PanelRenderer.drawTextCentered(painter, new StringBuffer(String.valueOf(valStr)).append("/").append(maxStr).toString(),
                    x + barWidth2 / 2, y - 1 + textOffset + (height - 9) / 2, (byte) 0);
            return;
        }
        if (displayMode == 4) {
            Fonts.fontBody.draw(painter, new StringBuffer(String.valueOf(valStr)).toString(), x + barWidth2 / 2,
                    y - 1 + textOffset + (height - 9) / 2, 2);
        }
    }

    /**
     * Shortens a count: a billion or more as "1,2B", a million or more with two digits as "1,23M"
     * for 1,234,567, a thousand or more as "12k" for 12,345, and smaller values unchanged.
     */
    public static String formatValueDefault(int value) {
        String label = String.valueOf(value);
        if (value >= 1000000000) {
            label = new StringBuffer(String.valueOf(value / 1000000000)).append(",").append((value % 1000000000) / 100000000).append("B").toString();
        } else if (value >= 1000000) {
            label = new StringBuffer(String.valueOf(value / 1000000)).append(",").append((value % 1000000) / 100000).append((value % 100000) / 10000).append("M").toString();
        } else if (value >= 1000) {
            label = new StringBuffer(String.valueOf(value / 1000)).append("k").toString();
        }
        return label;
    }

    /**
     * Formats seconds as zero-padded HH:MM:SS: 3725 gives "01:02:05". Negative input gives
     * "00:00:00", and hours past 99 print with more digits.
     */
    public static String formatTime(int i) {
        String tmp = "";
        if (i < 0) {
            return "00:00:00";
        }
        if ((i / 60) / 60 < 10) {
            tmp = new StringBuffer(String.valueOf(tmp)).append("0").append((i / 60) / 60).toString();
        } else {
            tmp = new StringBuffer(String.valueOf(tmp)).append((i / 60) / 60).toString();
        }
        tmp = new StringBuffer(String.valueOf(tmp)).append(":").toString();
        if ((i / 60) % 60 < 10) {
            tmp = new StringBuffer(String.valueOf(tmp)).append("0").append((i / 60) % 60).toString();
        } else {
            tmp = new StringBuffer(String.valueOf(tmp)).append((i / 60) % 60).toString();
        }
        tmp = new StringBuffer(String.valueOf(tmp)).append(":").toString();
        if (i % 60 < 10) {
            tmp = new StringBuffer(String.valueOf(tmp)).append("0").append(i % 60).toString();
        } else {
            tmp = new StringBuffer(String.valueOf(tmp)).append(i % 60).toString();
        }
        return tmp;
    }

    /**
     * Tiles a bar from 10x12 frames of a sheet loaded on first use: rows 0 and 1 for back and
     * fill, rows 2 and 3 when z is set. The last tile is cropped: w 45 gives four full tiles and a
     * 5 px piece. max must be non-zero, as the fill divides by it.
     */
    public static void drawProgressBarEx(Painter g, int x, int y, int w, int value, int max, boolean z) {
        int c1 = -5204871;
        int frame = 0;
        if (z) {
            c1 = -1319;
            frame = 2;
        }
        if (PanelRenderer.barSheet == null) {
            PanelRenderer.barSheet = ImageLoader.loadSheet("/interface/thong_thao_2.png", 10, 12);
        }
        g.setColor(c1);
        g.fillRect(x - 1, y, w + 2, 12);
        for (int j = 0; j <= (w - 1) / 10; j++) {
            if (j < (w - 1) / 10) {
                PanelRenderer.barSheet.draw(frame, x + j * 10, y, 0, 0, g);
            } else {
                g.drawRegion(PanelRenderer.barSheet.image, 0, frame * 12, (w - 1) % 10 + 1, 12, 0, x + j * 10, y, 0);
            }
        }
        int p;
        if ((p = value * w / max) < 0) {
            p = 0;
        } else if (p > w) {
            p = w;
        }
        if (p > 0) {
            for (int j = 0; j <= (p - 1) / 10; j++) {
                if (j < (p - 1) / 10) {
                    PanelRenderer.barSheet.draw(frame + 1, x + j * 10, y, 0, 0, g);
                } else {
                    g.drawRegion(PanelRenderer.barSheet.image, 0, 12 + frame * 12, (p - 1) % 10 + 1, 12, 0, x + j * 10, y, 0);
                }
            }
        }
        Fonts.fontBody.draw(g, new StringBuffer(String.valueOf(value)).append("/").append(max).toString(), x + w / 2, y, 2);
    }

    /**
     * Draws a framed 100 px bar below (x, y): the fill is value * 100 / max, at least 1 px and at
     * most 100, and the "value/max" text is centred over it.
     */
    public static void drawHpBar(Painter g, int value, int max, int x, int y) {
        g.setColor(-11775147);
        g.fillRect(x - 5, y + 1 + 15, 104, 10);
        g.fillRect(x - 2, y - 2 + 15, 98, 16);
        g.setColor(-14078674);
        g.fillRect(x - 4, y + 15, 102, 12);
        g.fillRect(x - 4 + 1, y + 14, 100, 1);
        g.fillRect(x - 4 + 1, y + 15 + 12, 100, 1);
        g.setColor(-13749709);
        g.fillRect(x - 4 + 1, y + 15, 100, 12);
        if (max > 0 && value > 0) {
            int w4;
            if ((w4 = value * 100 / max) <= 0) {
                w4 = 1;
            } else if (w4 > 100) {
                w4 = 100;
            }
            g.setColor(-6437568);
            g.fillRect(x - 4 + 1, y + 15, w4, 12);
        }
        g.setColor(-14078674);
        g.fillRect(x - 3, y + 12 + 3, 1, 1);
        g.fillRect(x - 3, y + 14 + 12, 1, 1);
        g.fillRect(x + 100 - 4, y + 12 + 3, 1, 1);
        g.fillRect(x + 100 - 4, y + 14 + 12, 1, 1);
        Fonts.fontNormal.draw(g, new StringBuffer(String.valueOf(value)).append("/").append(max).toString(), x + 50 - 3, y + 15, 2);
    }

    /**
     * Handles a frame of HUD input in priority order: chooser list, roster toggle, side buttons,
     * menu and sound icons, then, unless a button consumed the tap, weapon slots, quick slots,
     * path nodes and the map. gameMode 1 treats a map tap as walk-or-target; gameMode 0 reads the
     * pad and tap-to-target. Each handler clears MainCanvas.pointerTapped when it consumes the
     * tap, so later handlers don't act on it.
     */
    public final void update() {
        if (actionTimer > 0) {
            actionTimer--;
        }
        // Chooser rows are 70 px wide at the right edge, starting at y 60, each itemHeight + 8
        // tall. A tap on a row consumes the tap; a row whose entity has isAlive() false becomes
        // the target and closes the list.
        if (listTimer > 0 && MainCanvas.pointerTapped) {
            int rowH = MainCanvas.itemHeight + 8;
            for (int i = 0; i < targets.size(); i++) {
                if (MainCanvas.isPointerInArea(GameCanvas.screenWidth - 70, 60 + rowH * i, 70, rowH)) {
                    MainCanvas.pointerTapped = false;
                    Character target;
                    if ((target = (Character) targets.get(i)) != null && !target.isAlive()) {
                        BattleScreen.targetEntity = target;
                        target.interact();
                        targetChanged = true;
                        listTimer = 0;
                    }
                    break;
                }
            }
        }
        // No HUD input is handled while MapRegion.mode is 3.
        if (MapRegion.mode != 3) {
            pointerHandled = true;
            if (rosterList != null && rosterList.size() != 0) {
                if (MainCanvas.isPointerInArea(GameCanvas.screenWidth - 14, GameCanvas.screenHeight / 2 - 35, 16, 40)) {
                    if (MainCanvas.pointerTapped) {
                        MainCanvas.pointerTapped = false;
                        this.toggleOpen = false;
                        this.rosterSliding = true;
                    } else if (MainCanvas.pointerPressedFlag || MainCanvas.pointerDragging) {
                        this.toggleOpen = true;
                        this.toggleTimer = 3;
                    }
                }
                // Any press or completed pointer event while the roster is fully shown starts it
                // sliding out, so touching anywhere hides the list.
                if ((MainCanvas.pointerEventDone || MainCanvas.pointerPressedFlag) && this.rosterSlide == 0) {
                    this.rosterSliding = true;
                }
                if (this.toggleTimer > 0) {
                    this.toggleTimer--;
                }
                // The direction is chosen at the ends: out (+5) from 0, in (-5) from 75, so each
                // slide takes 15 frames and stops exactly at 0 or 75.
                if (this.rosterSliding) {
                    if (this.rosterSlide == 0) {
                        this.rosterSlideDir = 5;
                    }
                    if (this.rosterSlide == 75) {
                        this.rosterSlideDir = -5;
                    }
                    this.rosterSlide += this.rosterSlideDir;
                    if (this.rosterSlide == 0 || this.rosterSlide == 75) {
                        this.rosterSliding = false;
                    }
                    if (this.rosterSlideDir > 0 && this.rosterSlide >= 75) {
                        this.rosterSlide = 75;
                    } else if (this.rosterSlideDir < 0 && this.rosterSlide <= 0) {
                        this.rosterSlide = 0;
                    }
                }
            }
            for (int i = 0; i < buttonPositions.length; i++) {
                // Hit boxes are padded by 2 px on each side. The same visibility rules as paint
                // apply to buttons 2 and 5. A tap runs the button's action; a press only lights
                // it.
                if ((i != 2 || !MainCanvas.mapData.containsRegionId() || waitTimer > 0)
                        && (i != 5 || BattleScreen.localPlayer.extraSlot != null)
                        && MainCanvas.isPointerInArea(buttonPositions[i][0] - 2, buttonPositions[i][1] - 2, otherSizes[i][0] + 4,
                        otherSizes[i][1] + 4)) {
                    if (MainCanvas.pointerTapped) {
                        MainCanvas.pointerTapped = false;
                        this.handleAction(i);
                        pointerHandled = false;
                        break;
                    }
                    if (MainCanvas.pointerPressedFlag || MainCanvas.pointerDragging) {
                        pendingAction = i + 100;
                        actionTimer = 3;
                        break;
                    }
                }
            }
            // The menu icon's 22x22 box opens the minimap (action 7); code 106 makes
            // drawHudButtons draw it pressed.
            if (MainCanvas.isPointerInArea(menuX, menuY - 3, 22, 22)) {
                if (MainCanvas.pointerTapped) {
                    MainCanvas.pointerTapped = false;
                    this.handleAction(7);
                    pointerHandled = false;
                } else if (MainCanvas.pointerPressedFlag || MainCanvas.pointerDragging) {
                    pendingAction = 106;
                    actionTimer = 3;
                }
            }
            if (MainCanvas.isPointerInArea(pvpButtonX, pvpButtonY - 3, 22, 22) && MainCanvas.pointerTapped) {
                MainCanvas.pointerTapped = false;
                this.handleAction(6);
                pointerHandled = false;
            }
            TouchHandler.update();
            // A click in the 74x40 top-right corner interacts with the current target when its
            // type is 0 or 2.
            if (MainCanvas.isClickInArea(GameCanvas.screenWidth - 74, 0, 74, 40) && BattleScreen.targetEntity != null
                    && (BattleScreen.targetEntity.type == 0 || BattleScreen.targetEntity.type == 2)) {
                MainCanvas.pointerTapped = false;
                BattleScreen.targetEntity.interact();
            }
            if (pointerHandled) {
                // Slot taps are ignored during a swap animation. A tap with no target on a slot
                // whose object is not ready first lets the player pick a target, then fires the
                // slot.
                if (this.animFrame == 0) {
                    for (int i = 0; i < slotPositions.length; i++) {
                        int x = slotPositions[i][0] - slotSize / 2;
                        int y = slotPositions[i][1] - slotSize / 2;
                        if (MainCanvas.isPointerInArea(x, y, slotSize, slotSize)) {
                            if (MainCanvas.pointerTapped) {
                                ActorSlot s;
                                if (BattleScreen.targetEntity == null
                                        && (s = PlayerUnit.weaponSlots[PlayerUnit.weaponSet][i]).obj != null && !s.obj.ready) {
                                    BattleScreen.localPlayer.pickTarget(true);
                                }
                                PlayerUnit.selectedSlot = i;
                                BattleScreen.localPlayer.fireWeapon(i);
                                break;
                            }
                            if (MainCanvas.pointerPressedFlag || MainCanvas.pointerDragging) {
                                pendingAction = slotTypes[i];
                                actionTimer = 3;
                            }
                        }
                    }
                    if (!MainCanvas.mapData.containsRegionId() && MainCanvas.hasPointerEvents && BattleScreen.quickSlotsEnabled) {
                        for (int i = 0; i < extraSlotPositions.length; i++) {
                            int x = extraSlotPositions[i][0] - slotSize / 2;
                            int y = extraSlotPositions[i][1] - slotSize / 2;
                            if (MainCanvas.isPointerInArea(x, y, slotSize, slotSize) && MainCanvas.pointerTapped) {
                                BattleScreen.localPlayer.fireQuickSlot(i);
                                pendingAction = i + 200;
                                actionTimer = 3;
                                break;
                            }
                        }
                    }
                }
                // A tap within 28 px of a path node sends that node's coordinates. The player must
                // be within 48 px across and 72 px vertically of it, alive, with stateTimer 0 and
                // state 0; the 20-frame cooldown then blocks repeats.
                if (this.clickCooldown <= 0) {
                    int mapX = MainCanvas.pointerX + Camera.current.x;
                    int mapY = MainCanvas.pointerY + Camera.current.y;
                    for (int j = 0; j < MapRegion.pathNodes.size(); j++) {
                        Mover move;
                        if (Character.distance((move = (Mover) MapRegion.pathNodes.get(j)).x, move.y, mapX, mapY) < 28
                                && MathUtil.abs(BattleScreen.localPlayer.posX - move.x) < 48
                                && MathUtil.abs(BattleScreen.localPlayer.posY - move.y) < 72
                                && BattleScreen.localPlayer.hp > 0 && BattleScreen.localPlayer.stateTimer == 0
                                && BattleScreen.localPlayer.state == 0) {
                            this.clickCooldown = 20;
                            MessageSender.getInstance();
                            MessageSender.sendCoordinates((short) move.x, (short) move.y);
                        }
                    }
                } else {
                    this.clickCooldown--;
                }
                // Tap-to-move mode ends the input handling here, so the pad code below runs only
                // in gameMode 0.
                if (gameMode == 1) {
                    if (!PlayerUnit.paused) {
                        int mapX = MainCanvas.pointerX + Camera.current.x;
                        int mapY = MainCanvas.pointerY + Camera.current.y;
                        Character entry = null;
                        if (MainCanvas.pointerTapped && this.moveTimer == 0) {
                            this.pendingTarget = false;
                            // Only taps within sightRange - 15 of the player (or any tap in state
                            // 4) look for a target.
                            if (Character.distance(mapX, mapY, BattleScreen.localPlayer.posX, BattleScreen.localPlayer.posY)
                                    <= PlayerUnit.sightRange - 15 || BattleScreen.localPlayer.state == 4) {
                                entry = this.findTarget(mapX, mapY);
                            }
                            if (entry != null && entry.type != 1) {
                                PlayerUnit.setTarget(false);
                            }
                            if (entry != null) {
                                BattleScreen.targetEntity = entry;
                                // A target within sight range consumes the tap. If it can be
                                // targeted, action 24 is queued, and pendingTarget keeps the
                                // target when the walk is later applied.
                                if (Character.distance(entry.posX, entry.posY, BattleScreen.localPlayer.posX,
                                        BattleScreen.localPlayer.posY) <= PlayerUnit.sightRange && BattleScreen.localPlayer.state != 4) {
                                    MainCanvas.pointerTapped = false;
                                    BattleScreen.targetEntity.onCreate();
                                    targetChanged = true;
                                    if (BattleScreen.localPlayer.canTarget(BattleScreen.targetEntity)) {
                                        BattleScreen.queueAction((short) 24, 0, BattleScreen.targetEntity.posX,
                                                BattleScreen.targetEntity.posY, BattleScreen.targetEntity.id,
                                                BattleScreen.targetEntity.type, (byte) 0, null);
                                        this.pendingTarget = true;
                                    }
                                    this.pendingPath = null;
                                }
                            }
                            int walkFlag;
                            // A tap on a tile whose walk flag is -1 or 1 tries three tiles 24 px
                            // apart, one row below, or above when within 140 px of the map bottom.
                            // A tap at (200, 300) probes (176, 324), (200, 324) and (224, 324) and
                            // moves to the first walkable one.
                            if ((walkFlag = MainCanvas.mapData.getWalkFlag(mapX, mapY)) == -1 || walkFlag == 1) {
                                // tapped a blocked tile: try the three tiles beside it
                                int x = mapX - 24;
                                int y = mapY + 24;
                                if (mapY > MainCanvas.mapData.pixelHeight - 140) {
                                    y = mapY - 24;
                                }
                                for (int i = 0; i < 3; i++) {
                                    int w;
                                    if ((w = MainCanvas.mapData.getWalkFlag(x + i * 24, y)) != -1 && w != 1) {
                                        mapX = x + i * 24;
                                        mapY = y;
                                        walkFlag = MainCanvas.mapData.getWalkFlag(mapX, mapY);
                                        break;
                                    }
                                }
                            }
                            if (walkFlag != -1 && walkFlag != 1 && BattleScreen.localPlayer.state != 4) {
                                if (mapX > BattleScreen.localPlayer.posX) {
                                    this.pathDirection = 2;
                                } else {
                                    this.pathDirection = 0;
                                }
                                // Searches from the tapped tile to the player's tile with a limit
                                // of 100. A result longer than 100 steps is dropped, and the
                                // player then does not walk.
                                this.pendingPath = MainCanvas.mapData.findPath(mapX / MapRegion.tileSize, mapY / MapRegion.tileSize,
                                        BattleScreen.localPlayer.posX / MapRegion.tileSize,
                                        BattleScreen.localPlayer.posY / MapRegion.tileSize, 100, BattleScreen.localPlayer);
                                this.pendingX = mapX;
                                this.pendingY = mapY;
                                if (this.pendingPath != null && this.pendingPath.length > 100) {
                                    this.pendingPath = null;
                                }
                                // moveTimer is decremented to 1 later in this same call, so the
                                // path is applied on the next update.
                                this.moveTimer = 2;
                            } else {
                                this.pendingPath = null;
                                if (targets.size() > 0) {
                                    MainCanvas.pointerTapped = false;
                                }
                            }
                        }
                        if (this.moveTimer > 0) {
                            if (this.moveTimer == 1 && this.pendingPath != null && BattleScreen.localPlayer.state != 4
                                    && BattleScreen.localPlayer.state != 2) {
                                BattleScreen.localPlayer.prevX = BattleScreen.localPlayer.posX;
                                BattleScreen.localPlayer.prevY = BattleScreen.localPlayer.posY;
                                // A player already walking has pathStep set to 2 before the new
                                // path replaces the old one.
                                if (BattleScreen.localPlayer.walkPath != null) {
                                    BattleScreen.localPlayer.pathStep = 2;
                                }
                                BattleScreen.localPlayer.walkPath = this.pendingPath;
                                BattleScreen.localPlayer.walkDirection = this.pathDirection;
                                effectX = this.pendingX;
                                effectY = this.pendingY;
                                effectAge = 0;
                                this.pendingPath = null;
                                // A plain walk, with no target action queued by the same tap,
                                // clears the current target and the hit dummy.
                                if (!this.pendingTarget) {
                                    PlayerUnit.setTarget(false);
                                    if (targetChanged) {
                                        targetChanged = false;
                                    }
                                    if (BattleScreen.localPlayer.hitTargetDummy != null) {
                                        BattleScreen.localPlayer.hitTargetDummy = null;
                                    }
                                }
                                MainCanvas.pointerTapped = false;
                            }
                            this.moveTimer--;
                        }
                        clearSelectionState();
                    }
                    return;
                }
                if (gameMode == 0) {
                    // Only presses that started inside the 120x120 square around the pad steer.
                    // Angles in (45,135] map to arrow 3, (135,225] to 0, (225,315] to 2, and all
                    // others to 1. Every key is cleared first so exactly one direction key is
                    // held.
                    if ((MainCanvas.pointerPressedFlag || MainCanvas.pointerDragging) && MainCanvas.isStartInArea(baseX - 2 * moveStep,
                            baseY - 2 * moveStep, moveStep << 2, moveStep << 2)) {
                        int angle;
                        int direction;
                        if ((angle = MathUtil.atan2Degrees(MainCanvas.pointerX - baseX, MainCanvas.pointerY - baseY)) > 45
                                && angle <= 135) {
                            direction = 3;
                        } else if (angle > 135 && angle <= 225) {
                            direction = 0;
                        } else if (angle > 225 && angle <= 315) {
                            direction = 2;
                        } else {
                            direction = 1;
                        }
                        MainCanvas.clearAllKeys();
                        MainCanvas.pointerPressedFlag = true;
                        MainCanvas.pointerTapped = false;
                        pendingAction = this.directionKeys[direction];
                        MainCanvas.keyPressed[pendingAction] = true;
                        actionTimer = 3;
                        PlayerUnit.setTarget(false);
                        if (BattleScreen.localPlayer.hitTargetDummy != null) {
                            BattleScreen.localPlayer.hitTargetDummy = null;
                        }
                    }
                    Character picked;
                    // A tap outside the 100x100 pad area selects the entity under it without
                    // walking.
                    if (MainCanvas.pointerTapped && !MainCanvas.wasPointerInArea(baseX - 50, baseY - 50, 100, 100)
                            && (picked = this.findTarget(MainCanvas.pointerX + Camera.current.x,
                            MainCanvas.pointerY + Camera.current.y)) != null) {
                        BattleScreen.targetEntity = picked;
                        picked.onCreate();
                    }
                }
            }
        }
    }

    public static void updateSelection() {
        clearSelectionState();
    }

    /**
     * On the base screen, tracks camera dragging. A drag sets dragStarted once the pointer moves
     * over 48 px from its start, and every drag frame records the offset and resets dragTimer to
     * 40. A fresh press records the camera position as the drag origin.
     */
    private static void clearSelectionState() {
        if (MainCanvas.gameState == MainCanvas.baseScreen) {
            if (MainCanvas.pointerDragging) {
                if (!BattleScreen.dragStarted && (MathUtil.abs(MainCanvas.pointerX - MainCanvas.pointerStartX) > 48
                        || MathUtil.abs(MainCanvas.pointerY - MainCanvas.pointerStartY) > 48)) {
                    BattleScreen.dragStarted = true;
                }
                BattleScreen.dragOffsetX = MainCanvas.pointerX - MainCanvas.pointerStartX;
                BattleScreen.dragOffsetY = MainCanvas.pointerY - MainCanvas.pointerStartY;
                BattleScreen.dragTimer = 40;
                return;
            }
            if (MainCanvas.pointerPressedFlag) {
                BattleScreen.dragStartX = Camera.current.x;
                BattleScreen.dragStartY = Camera.current.y;
                BattleScreen.dragOffsetX = 0;
                BattleScreen.dragOffsetY = 0;
            }
        }
    }

    /**
     * Performs the action for button index i: 0, 1, 3 and 5 press base-screen menu items, 2 starts
     * a weapon-set swap, 4 builds the quick menu, 6 toggles sound and 7 opens the minimap.
     */
    public final void handleAction(int i) {
        switch (i) {
            case 0:
                MainCanvas.baseScreen.menuItem4.press();
                return;
            case 1:
                MainCanvas.baseScreen.menuItem13.press();
                return;
            case 2:
                // The swap starts only when idle, unpaused and outside state 4. Slots slide toward
                // the right edge on pointer devices in gameMode 0, otherwise toward the bottom.
                // The * 200 / animLength travel lands the incoming copy on the slot at the last
                // frame.
                if (this.animFrame <= 0 && !PlayerUnit.paused && BattleScreen.localPlayer.state != 4) {
                    this.animFrame = 1;
                    if (MainCanvas.hasPointerEvents && gameMode != 1) {
                        for (int i3 = 0; i3 < slideOffsets.length; i3++) {
                            slideOffsets[i3][0] = (GameCanvas.screenWidth - slotPositions[i3][0]) * 200 / this.animLength;
                            slideOffsets[i3][1] = 0;
                        }
                    } else {
                        for (int i4 = 0; i4 < slideOffsets.length; i4++) {
                            slideOffsets[i4][0] = 0;
                            slideOffsets[i4][1] = (GameCanvas.screenHeight - slotPositions[i4][1]) * 200 / this.animLength;
                        }
                    }
                    MainCanvas.resetInput();
                    return;
                }
                break;
            case 3:
                MainCanvas.baseScreen.menuItem0.press();
                return;
            case 4:
                MainMenu2.getInstance().build();
                return;
            case 5:
                MainCanvas.baseScreen.menuItem30.press();
                return;
            case 6:
                // While sound is off and PlayerUnit.actionIdle is -1, the tap shows
                // Texts.soundMessage instead of switching sound back on.
                if (!soundOn && PlayerUnit.actionIdle == -1) {
                    setScrollText(Texts.soundMessage, Fonts.fontGold);
                    return;
                }
                soundOn = !soundOn;
                break;
            case 7:
                MainCanvas.minimap.open(MainCanvas.baseScreen);
                return;
            default:
                break;
        }
    }

    public static void rebuildMenu() {
        MainMenu2.getInstance().build();
    }

    /**
     * Places weapon slots, quick slots, swap mirror points and card positions for the current
     * device and mode, then puts the inventory strip 40 px below the banner origin at screen
     * centre. Without a pointer: one row from centerX - 70 at slotSize spacing, with mirrors
     * reflected below the bottom edge.
     */
    public static void layoutGrid() {
        if (!MainCanvas.hasPointerEvents) {
            listBaseX = GameCanvas.centerX - 70;
            listBaseY = GameCanvas.screenHeight - MainCanvas.headerHeight - 5;
            for (int i = 0; i < slotPositions.length; i++) {
                slotPositions[i][0] = listBaseX + i * slotSize;
                slotPositions[i][1] = listBaseY;
                mirrorPositions[i][0] = slotPositions[i][0];
                mirrorPositions[i][1] = (GameCanvas.screenHeight << 1) - slotPositions[i][1];
                pvpPositions[i][0] = listBaseX + i * slotSize;
                pvpPositions[i][1] = listBaseY - slotSize;
            }
        } else if (gameMode == 0) {
            // In gameMode 0 slot 2 sits at the arc centre and the others step 35 degrees back from
            // 285 (285, 250, then 215, 180, 145). Quick slots use radius + 40 from 255 in 20
            // degree steps. The trig results are divided by 1000, and mirrors reflect past the
            // right edge.
            listBaseX = GameCanvas.screenWidth - 35;
            listBaseY = GameCanvas.screenHeight - 50;
            int angle = wheelStartAngle;
            int extraAngle = wheelStartAngle - 30;
            for (int i = 0; i < slotPositions.length; i++) {
                if (i == 2) {
                    slotPositions[i][0] = listBaseX;
                    slotPositions[i][1] = listBaseY;
                } else {
                    slotPositions[i][0] = listBaseX + MathUtil.cos(MathUtil.normalizeAngle(angle)) * wheelRadius / 1000;
                    slotPositions[i][1] = listBaseY + MathUtil.sin(MathUtil.normalizeAngle(angle)) * wheelRadius / 1000;
                    angle -= 35;
                }
                extraSlotPositions[i][0] = listBaseX + MathUtil.cos(MathUtil.normalizeAngle(extraAngle)) * (wheelRadius + 40) / 1000;
                extraSlotPositions[i][1] = listBaseY + MathUtil.sin(MathUtil.normalizeAngle(extraAngle)) * (wheelRadius + 40) / 1000;
                extraAngle -= 20;
                mirrorPositions[i][0] = (GameCanvas.screenWidth << 1) - slotPositions[i][0];
                mirrorPositions[i][1] = slotPositions[i][1];
            }
            // Cards form two columns half a slot apart on the left, starting at y 80.
            listBaseX = slotSize / 2;
            listBaseY = 80;
            for (int i = 0; i < slotPositions.length; i++) {
                pvpPositions[i][0] = listBaseX;
                pvpPositions[i][1] = listBaseY + i * slotSize;
                pvpPositions[i + 6][0] = listBaseX + slotSize / 2;
                pvpPositions[i + 6][1] = listBaseY + i * slotSize;
            }
        } else if (gameMode == 1) {
            // In gameMode 1 the six slots form a row ending half a slot from the right edge; with
            // slotSize 32 on a 480 px screen they centre on x 272 to 432. Two card rows sit above
            // them, and quick slots form a 3-wide grid growing upward from the bottom-left.
            listBaseX = GameCanvas.screenWidth - slotSize * 6 - slotSize / 2;
            listBaseY = GameCanvas.screenHeight - 24;
            for (int i = 0; i < slotPositions.length; i++) {
                slotPositions[i][0] = listBaseX + i * slotSize;
                slotPositions[i][1] = listBaseY;
                mirrorPositions[i][0] = slotPositions[i][0];
                mirrorPositions[i][1] = (GameCanvas.screenHeight << 1) - slotPositions[i][1];
                pvpPositions[i][0] = listBaseX + i * slotSize;
                pvpPositions[i][1] = listBaseY - slotSize;
                pvpPositions[i + 6][0] = listBaseX + i * slotSize;
                pvpPositions[i + 6][1] = listBaseY - (slotSize << 1) + 4;
            }
            listBaseX = slotSize / 2;
            int step = slotSize;
            if (MainCanvas.hasNotch) {
                listBaseX += 10;
            }
            for (int i = 0; i < extraSlotPositions.length; i++) {
                extraSlotPositions[i][0] = listBaseX + i % 3 * step;
                extraSlotPositions[i][1] = listBaseY - step * (i / 3);
            }
        }
        slotRowY = panelOriginX + 40;
        slotCenterX = GameCanvas.screenWidth / 2;
    }

    /**
     * Sets the y of buttons 2 and 3, the sound button and the notice baseline for the current
     * gameMode; other values leave them unchanged.
     */
    public static void layoutByMode() {
        if (gameMode == 1) {
            buttonPositions[2][1] = GameCanvas.screenHeight - 37;
            buttonPositions[3][1] = GameCanvas.screenHeight - 67;
            pvpButtonY = GameCanvas.screenHeight - 92;
            buttonRowBottom = GameCanvas.screenHeight - 100;
            return;
        }
        if (gameMode == 0) {
            buttonPositions[2][1] = GameCanvas.screenHeight - 30;
            buttonPositions[3][1] = GameCanvas.screenHeight - 145;
            pvpButtonY = GameCanvas.screenHeight - 170;
            buttonRowBottom = GameCanvas.screenHeight - 94 - 74;
        }
    }

    /**
     * Returns the entity nearest (x, y) within targetRange, measured to its body middle, and
     * rebuilds the chooser list. Excluded: the local player, entities with isAlive() true, type
     * 10, and type 1 in state 4. The first hit is replaced by a closer one only if it is neither
     * priority 1 nor type 2. Without showNamesFlag, any priority 1 entity in range wins.
     */
    private Character findTarget(int x, int y) {
        Character t = null;
        targets.clear();
        int minDist = targetRange;
        for (int k = 0; k < BattleScreen.entities.size(); k++) {
            Character b;
            int d;
            if ((b = (Character) BattleScreen.entities.get(k)) != null && b != BattleScreen.localPlayer && !b.isAlive() && b.type != 10
                    && (b.state != 4 || b.type != 1)
                    && (d = Character.distance(x, y, b.posX, b.posY - b.bodyHeight / 2)) <= targetRange) {
                if (t == null) {
                    t = b;
                    minDist = d;
                } else if (t.priority != 1 && d < minDist && t.type != 2) {
                    t = b;
                    minDist = d;
                }
                // Entities the player cannot target go to the chooser: type 2 at the front, others
                // only while fewer than five are listed.
                if (b.type != 1 && !BattleScreen.localPlayer.canTarget(b) && (b.type == 0 || t.type == 2)) {
                    if (b.type == 2) {
                        targets.addFirst(b);
                    } else if (targets.size() < 5) {
                        targets.add(b);
                    }
                }
                if (!BattleScreen.showNamesFlag && b.priority == 1) {
                    t = b;
                }
            }
        }
        // A non-empty list starts sliding in for 80 frames. With several candidates and targetMode
        // -1, a non-priority pick is dropped, leaving the choice to the list.
        if (targets.size() > 0) {
            listX = GameCanvas.screenWidth;
            listSpeed = 0;
            listTimer = 80;
            if (targets.size() > 1 && BattleScreen.localPlayer.targetMode == -1 && t != null && t.priority != 1) {
                t = null;
            }
        }
        return t;
    }

    /**
     * Replaces any queued item with the same type and hp, stepping the index back after each
     * removal so none are skipped. Type 4 goes to the front, every other type to the end; null is
     * ignored.
     */
    public static void addItem(Item item) {
        if (item == null) {
            return;
        }
        for (int i = 0; i < queueA.size(); i++) {
            Item last;
            if ((last = (Item) queueA.get(i)).type == item.type && last.hp == item.hp) {
                queueA.remove(last);
                i--;
            }
        }
        if (item.type == 4) {
            queueA.addFirst(item);
            return;
        }
        queueA.add(item);
    }

    public static void enqueueBanner(SocialEntry entry) {
        queueB.add(entry);
    }

    /**
     * The toast card hangs above the top edge and moves down by toastY, so toastY 0 hides it.
     */
    public static void drawActiveToast(Painter painter) {
        if (activeToast != null && BattleScreen.toastEnabled) {
            Icons.drawCard(painter, GameCanvas.centerX, toastY - Icons.cardHeight + BattleScreen.hudOffset, activeToast);
        }
    }

    /**
     * Draws the queued tutorial steps for the given layer in order, stopping after the first
     * active one so later steps stay hidden.
     */
    public static void drawTutorial(Painter painter, boolean onTop) {
        if (BattleScreen.eventQueue != null) {
            for (int i = 0; i < BattleScreen.eventQueue.size(); i++) {
                TutorialStep step;
                if ((step = (TutorialStep) BattleScreen.eventQueue.get(i)).onTop == onTop) {
                    step.draw(painter);
                    if (step.active) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Ticks each step in order and removes finished ones, stepping the index back. It stops at the
     * first active step, so later steps wait until it is done.
     */
    public static void updateTutorial() {
        if (BattleScreen.eventQueue != null) {
            for (int i = 0; i < BattleScreen.eventQueue.size(); i++) {
                TutorialStep event;
                (event = (TutorialStep) BattleScreen.eventQueue.get(i)).tick();
                if (event.done) {
                    BattleScreen.eventQueue.remove(event);
                    i--;
                } else if (event.active) {
                    return;
                }
            }
        }
    }

    /**
     * Moves the toast down 6 px per tick to cardHeight + 3 and holds it for 100 ticks in total,
     * then moves it up and clears it at 0. With cardHeight 40 it reaches 43 on the eighth tick. A
     * tap on the card activates the matching SocialEntry and dismisses it. When no toast remains,
     * the next one is taken from queueB.
     */
    public static void updateToast() {
        if (activeToast != null) {
            if (++toastTimer < toastHold) {
                if (toastY < Icons.cardHeight + 3 && (toastY += toastSpeed) > Icons.cardHeight + 3) {
                    toastY = Icons.cardHeight + 3;
                }
            } else if (toastY > 0) {
                toastY -= toastSpeed;
            } else {
                activeToast = null;
            }
            if (MainCanvas.hasPointerEvents && MainCanvas.isClickInArea(GameCanvas.centerX - Icons.cardWidth / 2,
                    toastY - Icons.cardHeight, Icons.cardWidth, Icons.cardHeight)) {
                MainCanvas.pointerTapped = false;
                SocialEntry entry;
                if ((entry = SocialEntry.findByName(activeToast.label, activeToast.type)) != null) {
                    MainCanvas.minimap.pendingItem = entry;
                    entry.activate();
                }
                activeToast = null;
            }
        }
        if (activeToast == null && queueB.size() > 0) {
            activeToast = (SocialEntry) queueB.get(0);
            toastY = 0;
            toastTimer = 0;
            queueB.removeAt(0);
        }
    }

    /**
     * Stacks the top, middle and bottom banners and the scroll text downward from the banner
     * origin, each clipped to its box, and resets the clip at the end. The start y is pushed down
     * by mode 10, a style 4 PvP gauge or a visible toast; with no toast the strip slide plus 25 is
     * added. On low graphics a faint copy of the text is drawn 1 px right and down as a shadow.
     */
    public static void drawBanners(Painter painter) {
        int originY = panelOriginX;
        int x = panelOriginY;
        int y;
        if (MapRegion.mode == 10) {
            y = originY + (66 + BattleScreen.hudOffset);
        } else if (isPvpActive() && ownGauge.style == 4) {
            y = originY + (50 + BattleScreen.hudOffset);
        } else if (activeToast != null && BattleScreen.toastEnabled) {
            y = originY + (toastY + BattleScreen.hudOffset);
        } else {
            y = originY + BattleScreen.hudOffset;
        }
        if (activeToast == null) {
            y += barSlideY + 25;
        }
        if (topBanner != null) {
            MainCanvas.resetClip(painter);
            drawBannerFrame(painter, x, y + topBanner.top, 3);
            painter.setClip(x, y + topBanner.top, bannerWidth, bannerHeight);
            int iconPad = 0;
            // With an item icon (offsetX >= 0) this banner moves 10 px left and the text
            // moves 18 px right of the icon.
            if (topBanner.offsetX >= 0) {
                x -= 10;
                ImageRef iconRef;
                // Multi-frame icons hold their frames stacked vertically as squares, with scale as
                // the frame count. Each frame shows for 3 ticks and the last for 15 before
                // looping.
                if ((iconRef = Item2.getIconInfo(topBanner.offsetX)) != null && iconRef.image != null) {
                    if (iconRef.scale == -1) {
                        iconRef.refreshScaled();
                    }
                    if (iconRef.scale <= 1) {
                        painter.drawImage(iconRef.image, x + bannerWidth - topBanner.width + 9, y + topBanner.top + bannerHeight / 2 - 1, 3);
                    } else {
                        int delay;
                        if (titleFrame >= iconRef.scale - 1) {
                            delay = 15;
                        } else {
                            delay = 3;
                        }
                        if (MathUtil.abs(MainCanvas.frameCounter - titleFlashTick) > delay) {
                            if (++titleFrame >= iconRef.scale) {
                                titleFrame = 0;
                            }
                            titleFlashTick = MainCanvas.frameCounter;
                        }
                        painter.drawRegion(iconRef.image, 0, titleFrame * iconRef.width, iconRef.width, iconRef.width, 0,
                                x + bannerWidth - topBanner.width + 9, y + topBanner.top + bannerHeight / 2 - 1, 3);
                    }
                }
                iconPad = 18;
            }
            if (MainCanvas.lowGraphic) {
                Fonts.fontSmall.draw(painter, topBanner.text, x + bannerWidth - topBanner.width + 1 + iconPad,
                        y + topBanner.top + MainCanvas.itemHeight / 4 + 1, 0);
            }
            topBanner.font.draw(painter, topBanner.text, x + bannerWidth - topBanner.width + iconPad,
                    y + topBanner.top + MainCanvas.itemHeight / 4, 0);
            y += bannerHeight + topBanner.top + 2;
            // Restores the banner x, which the icon branch above moved 10 px left.
            x = panelOriginY;
        }
        if (middleBanner != null) {
            MainCanvas.resetClip(painter);
            drawBannerFrame(painter, x, y + middleBanner.top, 5);
            painter.setClip(x, y + middleBanner.top, bannerWidth, bannerHeight);
            if (MainCanvas.lowGraphic) {
                Fonts.fontFaint.draw(painter, middleBanner.text, x + bannerWidth - middleBanner.width + 1,
                        y + middleBanner.top + MainCanvas.itemHeight / 4 + 1, 0);
            }
            middleBanner.font.draw(painter, middleBanner.text, x + bannerWidth - middleBanner.width,
                    y + middleBanner.top + MainCanvas.itemHeight / 4, 0);
            y += bannerHeight + middleBanner.top + 2;
        }
        if (bottomBannerEnabled && bottomBanner != null) {
            MainCanvas.resetClip(painter);
            drawBannerFrame(painter, x, y + bottomBanner.top, 0);
            painter.setClip(x, y + bottomBanner.top, bannerWidth, bannerHeight);
            if (MainCanvas.lowGraphic) {
                Fonts.fontFaint.draw(painter, bottomBanner.text, x + bannerWidth - bottomBanner.width + 1,
                        y + bottomBanner.top + MainCanvas.itemHeight / 4 + 1, 0);
            }
            bottomBanner.font.draw(painter, bottomBanner.text, x + bannerWidth - bottomBanner.width,
                    y + bottomBanner.top + MainCanvas.itemHeight / 4, 0);
            y += bannerHeight + bottomBanner.top + 2;
        }
        // The scroll text is centred, or right-aligned beside the edge when rightAligned is set,
        // and rises into place as titleOffsetY falls.
        if (scrollText != null && !scrollText.done) {
            int centerX = GameCanvas.centerX;
            if (rightAligned) {
                centerX = GameCanvas.screenWidth - titleWidth / 2 - 4;
            }
            MainCanvas.resetClip(painter);
            drawBannerBox(painter, centerX, y + scrollText.top, titleWidth);
            painter.setClip(centerX - titleWidth / 2, y + scrollText.top, titleWidth, bannerHeight);
            if (MainCanvas.lowGraphic) {
                PanelRenderer.drawTextStyled(painter, scrollText.text, centerX + 1,
                        y + scrollText.top + MainCanvas.itemHeight / 4 + titleOffsetY, 2, 0);
            } else {
                scrollText.font.draw(painter, scrollText.text, centerX, y + scrollText.top + MainCanvas.itemHeight / 4 + titleOffsetY, 2);
            }
        }
        MainCanvas.resetClip(painter);
    }

    /**
     * Draws a banner background of bannerWidth: over 140 px it is the full image plus the first
     * bannerWidth - 140 px of a second copy. It then puts an icon at the left edge: actionIconA
     * for type 1, actionIconB for type 2, a channel frame for type 3, frames 4 or 5 for those
     * types, none for 0.
     */
    private static void drawBannerFrame(Painter painter, int x, int y, int type) {
        if (bannerWidth > 140) {
            painter.drawImage(bannerBodyImage, x, y, 0);
            painter.drawRegion(bannerBodyImage, 0, 0, bannerWidth - 140, 20, 0, x + 140, y, 0);
        } else {
            painter.drawRegion(bannerBodyImage, 0, 0, bannerWidth, 20, 0, x, y, 0);
        }
        if (type == 1) {
            painter.drawImage(actionIconA, x - 4, y + bannerHeight / 2, 3);
            return;
        }
        if (type == 2) {
            painter.drawImage(actionIconB, x - 4, y + bannerHeight / 2, 3);
            return;
        }
        if (type == 3) {
            // In language 0 the channel frame is channelIcon + 1, with channel 3 using frame 6;
            // other languages show frame 0.
            if (MainCanvas.language == 0) {
                MainCanvas.updateChannelIcon();
                if (MainCanvas.channelIcon == 3) {
                    iconSheet.draw(6, x - 4, y + bannerHeight / 2, 0, 3, painter);
                    return;
                }
                iconSheet.draw(MainCanvas.channelIcon + 1, x - 4, y + bannerHeight / 2, 0, 3, painter);
                return;
            }
            iconSheet.draw(0, x - 4, y + bannerHeight / 2, 0, 3, painter);
            return;
        }
        if (type == 4 || type == 5) {
            iconSheet.draw(type, x - 4, y + bannerHeight / 2, 0, 3, painter);
        }
    }

    /**
     * Same background as drawBannerFrame but centred on centerX. Widths from 141 to 280 use two
     * copies; others are a single region cropped at the given width.
     */
    public static void drawBannerBox(Painter painter, int centerX, int y, int width) {
        if (width > 140 && width <= 280) {
            painter.drawImage(bannerBodyImage, centerX - width / 2, y, 0);
            painter.drawRegion(bannerBodyImage, 0, 0, width - 140, 20, 0, centerX - width / 2 + 140, y, 0);
            return;
        }
        painter.drawRegion(bannerBodyImage, 0, 0, width, 20, 0, centerX - width / 2, y, 0);
    }

    /**
     * Fills each empty banner slot from bannerQueue and ticks the occupied ones, clearing them
     * when done. The top slot takes the first bubble of kind 1 or 2, copied into a fresh bubble
     * and logged to chat, with Texts.itemPrefix when it carries an item icon. It also advances the
     * scroll text and ages notices out after 200 ticks.
     */
    public static void updateBanners() {
        if (topBanner == null) {
            int i = 0;
            while (i < bannerQueue.size()) {
                SpeechBubble queued;
                if ((queued = (SpeechBubble) bannerQueue.get(i)).kind != 1 && queued.kind != 2) {
                    i++;
                    continue;
                }
                (topBanner = new SpeechBubble(queued.text, queued.kind)).setFont(queued.font);
                topBanner.offsetX = queued.offsetX;
                String prefix = "";
                if (topBanner.offsetX >= 0) {
                    prefix = new StringBuffer(String.valueOf(Texts.itemPrefix)).append(" ").toString();
                }
                MainCanvas.chatLog.addMessage(Texts.noticeTitle, "",
                        new StringBuffer(String.valueOf(prefix)).append(queued.text).toString(), (byte) 1, false);
                bannerQueue.remove(queued);
                break;
            }
        } else {
            topBanner.tick();
            if (topBanner.done) {
                topBanner = null;
            }
        }
        bottomBanner = tickBanner(bottomBanner, (byte) 0);
        middleBanner = tickBanner(middleBanner, (byte) 5);
        if (scrollText != null && !scrollText.done) {
            scrollText.tick();
            if (titleOffsetY > 0) {
                titleOffsetY -= 2;
            }
        }
        for (int i = 0; i < effectQueue.size(); i++) {
            SpeechBubble notice = (SpeechBubble) effectQueue.get(i);
            notice.age++;
            if (notice.age >= 200) {
                effectQueue.removeAt(i);
                i--;
            }
        }
    }

    /**
     * Returns the banner for one slot: when empty, the first queued bubble of the given kind is
     * copied in, logged to chat and removed. Otherwise the banner is ticked, its visibility
     * follows bottomBannerEnabled, and it becomes null once done.
     */
    private static SpeechBubble tickBanner(SpeechBubble banner, byte kind) {
        if (banner == null) {
            for (int i = 0; i < bannerQueue.size(); i++) {
                SpeechBubble queued;
                if ((queued = (SpeechBubble) bannerQueue.get(i)).kind == kind) {
                    (banner = new SpeechBubble(queued.text, queued.kind)).setFont(queued.font);
                    MainCanvas.chatLog.addMessage(Texts.noticeTitle, "", queued.text, (byte) 1, false);
                    bannerQueue.remove(queued);
                    return banner;
                }
            }
            return banner;
        }
        banner.visible = bottomBannerEnabled;
        banner.tick();
        if (banner.done) {
            banner = null;
        }
        return banner;
    }

    /**
     * Kind 2 bubbles jump to the front of the queue; all others wait their turn.
     */
    public static void addBanner(SpeechBubble banner) {
        if (banner.kind == 2) {
            bannerQueue.addFirst(banner);
            return;
        }
        bannerQueue.add(banner);
    }

    /**
     * Replaces the scroll text. The box becomes the text width plus 4, and the text starts 20 px
     * low, rising 2 px per updateBanners call.
     */
    public static void setScrollText(String text, Fonts font) {
        scrollText.text = text;
        scrollText.setFont(font);
        titleOffsetY = 20;
        titleWidth = scrollText.font.width(scrollText.text) + 4;
    }

    /**
     * Draws the mail icon (pressed row at y 16 on pointer devices), the menu icon on non-pointer
     * base screens, the unread count capped at "9+" and the sound button. The sound frame is 0
     * when off; when on it shows frame 1 for 7 of every 12 frames and frame 2 otherwise.
     */
    public static void drawHudButtons(Painter painter, int offsetX, int offsetY) {
        int pressed = 0;
        if (actionTimer > 0 && pendingAction == 106) {
            pressed = 1;
        }
        int x = menuX + offsetX;
        int y = menuY + offsetY;
        if (MainCanvas.hasPointerEvents) {
            painter.drawRegion(PanelRenderer.mailIcon, 0, pressed << 4, 22, 16, 0, x, y + fpsLabel.offset, 0);
        } else {
            painter.drawImage(PanelRenderer.mailIcon, x, y + fpsLabel.offset, 0);
        }
        if (!MainCanvas.hasPointerEvents && MainCanvas.gameState == MainCanvas.baseScreen) {
            painter.drawImage(PanelRenderer.menuIcon, leftPanelX, leftPanelY + BattleScreen.hudOffset, 0);
        }
        if (BattleScreen.unreadCount > 0) {
            int shift = -3;
            if (MainCanvas.hasPointerEvents) {
                shift = 0;
            }
            String count = new StringBuffer().append(BattleScreen.unreadCount).toString();
            if (BattleScreen.unreadCount > 9) {
                count = "9+";
            }
            Fonts.fontFaint.draw(painter, count, x + shift, y + fpsLabel.offset + 2, 2);
        }
        if (MainCanvas.hasPointerEvents && MainCanvas.gameState == MainCanvas.baseScreen) {
            int frame = 2;
            if (!soundOn) {
                frame = 0;
            } else if (MainCanvas.frameCounter % 12 < 7) {
                frame = 1;
            }
            PanelRenderer.soundSprite.draw(frame, pvpButtonX, pvpButtonY, 0, 0, painter);
            PanelRenderer.soundLabelSprite.draw(frame, pvpButtonX + 3, pvpButtonY - 33, 0, 0, painter);
        }
    }

    /**
     * Bobs the mail icon only while messages are unread, snapping it back to 0 otherwise; button 5
     * bobs while MainMenuSwitch.needsRedraw is set.
     */
    public static void updateOscillators() {
        if (BattleScreen.unreadCount > 0) {
            fpsLabel.tick();
        } else {
            fpsLabel.offset = 0;
        }
        if (MainMenuSwitch.needsRedraw) {
            pingLabel.tick();
        }
    }

    /**
     * Advances the walk effect up to 10; drawEffectsOverlay shows frame effectAge / 2, frames 0 to
     * 4, until it gets there.
     */
    public static void markRefresh() {
        if (effectAge < 10) {
            effectAge++;
        }
    }

    public static void drawEffectsOverlay(Painter painter) {
        if (effectAge < 10 && PanelRenderer.effectSprite != null) {
            PanelRenderer.effectSprite.draw(effectAge / 2, effectX, effectY, 0, 3, painter);
        }
    }

    /**
     * Draws the timer layer: offer bar, PvP gauge, notices, rival gauge, help banner, pop-up
     * panel, the mode 10 panel and the world war counters. The PvP gauge shows only when no dialog
     * is open, the roster is hidden on pointer devices and badges are not compact.
     */
    public final void drawTimers(Painter painter) {
        if (offerPrice >= 0) {
            painter.setColor(-3426402);
            painter.fillRect(GameCanvas.screenWidth - 60 - 2, 77, 58, 12);
            drawDuelPanel2(painter, (byte) 1, offerType, offerPrice, GameCanvas.screenWidth - 60 - 1, 78, 0, 10, 56, 0, false, 0, false, 0);
        }
        if (MapRegion.mode != 10 && isPvpActive()) {
            if (!MainCanvas.dialog.visible
                    && (!MainCanvas.hasPointerEvents || this.rosterSlide >= 75 || rosterList == null || rosterList.size() <= 0)
                    && !BattleScreen.compactBadges) {
                // The boxed countdown is used unless the gauge style is 4 or the map is 995. Style
                // 2 draws a smaller box on the right, higher on maps 167 to 175.
                if (ownGauge.style != 4 && MainCanvas.mapData.mapId != 995) {
                    int w = queueWidth;
                    int y = 42;
                    int x = GameCanvas.screenWidth - w / 2 - 3;
                    if (!MainCanvas.hasPointerEvents && rosterList != null && rosterList.size() > 0) {
                        y = 80;
                        x = 35;
                    }
                    if (ownGauge.style == 2) {
                        x = GameCanvas.screenWidth - 27;
                        y = 94 + BattleScreen.hudOffset;
                        if (MainCanvas.mapData.mapId >= 167 && MainCanvas.mapData.mapId <= 175) {
                            y = 42 + BattleScreen.hudOffset;
                        }
                        PanelRenderer.drawTimerBox(painter, x - 27 - 2, y + 3, 54, 27);
                    } else {
                        PanelRenderer.drawThemedBox(painter, x - w / 2 - 1, y, w, 32, (byte) 1, 4);
                    }
                    Fonts.fontNormal.draw(painter, ownGauge.title, x, y + rowHeight / 5, 2);
                    ownGauge.draw(painter, Fonts.fontNormal, x, y + rowHeight / 2 + rowHeight / 5 + 4);
                } else if (pvpVariant == 1) {
                    int x = GameCanvas.screenWidth / 2 + 8;
                    if (BattleScreen.pvpLayout == 1) {
                        x = GameCanvas.screenWidth / 2;
                    }
                    int y = 2 + BattleScreen.hudOffset;
                    // Under 280 px the small image is used. The image is loaded on first need and
                    // that frame draws nothing, so the timer appears from the next one.
                    if (GameCanvas.screenWidth < 280) {
                        if (PanelRenderer.pvpTimerSmallImage == null) {
                            PanelRenderer.pvpTimerSmallImage = SpriteImage.loadFromResource("/interface/timepvpsmall2.png");
                        } else {
                            painter.drawImage(PanelRenderer.pvpTimerSmallImage, x, 29, 3);
                            PanelRenderer.drawTextOutlined(painter, new StringBuffer(String.valueOf(ownGauge.scoreLeft)).toString(), x - 21,
                                    4 + rowHeight / 5, 2, 0, 7);
                            PanelRenderer.drawTextOutlined(painter, new StringBuffer(String.valueOf(ownGauge.scoreRight)).toString(), x + 21,
                                    4 + rowHeight / 5, 2, 0, 7);
                            ownGauge.draw(painter, Fonts.fontBody, x, 4 + rowHeight / 2 + rowHeight / 5 + 4 + 8);
                        }
                    } else if (PanelRenderer.pvpTimerImage == null) {
                        PanelRenderer.pvpTimerImage = SpriteImage.loadFromResource("/interface/timepvp2.png");
                    } else {
                        painter.drawImage(PanelRenderer.pvpTimerImage, x, y + 25, 3);
                        PanelRenderer.drawTextOutlined(painter, new StringBuffer(String.valueOf(ownGauge.scoreLeft)).toString(), x - 34,
                                y + 5 + rowHeight / 5, 2, 0, 7);
                        PanelRenderer.drawTextOutlined(painter, new StringBuffer(String.valueOf(ownGauge.scoreRight)).toString(), x + 34,
                                y + rowHeight / 5 + 5, 2, 0, 7);
                        ownGauge.draw(painter, Fonts.fontBody, x, y + rowHeight / 2 + rowHeight / 5 + 4 + 4);
                    }
                } else {
                    int x = GameCanvas.screenWidth / 2 + 8;
                    if (BattleScreen.pvpLayout == 1) {
                        x = GameCanvas.screenWidth / 2;
                    }
                    int y = 2 + BattleScreen.hudOffset;
                    if (GameCanvas.screenWidth < 280) {
                        if (PanelRenderer.pvpTimerSmallImage == null) {
                            PanelRenderer.pvpTimerSmallImage = SpriteImage.loadFromResource("/interface/timepvpsmall.png");
                        } else {
                            painter.drawImage(PanelRenderer.pvpTimerSmallImage, x, 29, 3);
                            PanelRenderer.drawTextOutlined(painter, new StringBuffer(String.valueOf(ownGauge.scoreLeft)).toString(), x - 21,
                                    4 + rowHeight / 5, 2, 6, 7);
                            PanelRenderer.drawTextOutlined(painter, new StringBuffer(String.valueOf(ownGauge.scoreRight)).toString(), x + 21,
                                    4 + rowHeight / 5, 2, 1, 7);
                            ownGauge.draw(painter, Fonts.fontBody, x, 4 + rowHeight / 2 + rowHeight / 5 + 4 + 8);
                        }
                    } else if (PanelRenderer.pvpTimerImage == null) {
                        PanelRenderer.pvpTimerImage = SpriteImage.loadFromResource("/interface/timepvp.png");
                    } else {
                        painter.drawImage(PanelRenderer.pvpTimerImage, x, y + 25, 3);
                        PanelRenderer.drawTextOutlined(painter, new StringBuffer(String.valueOf(ownGauge.scoreLeft)).toString(), x - 34,
                                y + 5 + rowHeight / 5, 2, 6, 7);
                        PanelRenderer.drawTextOutlined(painter, new StringBuffer(String.valueOf(ownGauge.scoreRight)).toString(), x + 34,
                                y + rowHeight / 5 + 5, 2, 1, 7);
                        ownGauge.draw(painter, Fonts.fontBody, x, y + rowHeight / 2 + rowHeight / 5 + 4 + 4);
                    }
                }
            }
        }
        drawNotices(painter);
        // The rival countdown sits at the right below the PvP timer, or under the mode 10 timer on
        // those maps.
        if (rivalGauge.seconds > 0) {
            int y = 124 + BattleScreen.hudOffset;
            int x = GameCanvas.screenWidth - 27 - 2;
            if (MapRegion.mode == 10) {
                y = timerY + 28;
                x = timerX;
            }
            PanelRenderer.drawTimerBox(painter, x - 27, y + 3, 54, 27);
            Fonts.fontNormal.draw(painter, rivalGauge.title, x, y + rowHeight / 5, 2);
            rivalGauge.draw(painter, Fonts.fontNormal, x, y + rowHeight / 2 + rowHeight / 5 + 4);
        }
        // The help banner shows the map name and zone label while helpBannerY is positive and the
        // player is above level 1.
        if (helpBannerY > 0 && BattleScreen.localPlayer != null && BattleScreen.localPlayer.level > 1) {
            PanelRenderer.drawBox(painter, GameCanvas.centerX - helpBannerWidth / 2, helpBannerY + BattleScreen.hudOffset - 40, helpBannerWidth, 36);
            PanelRenderer.drawTitleText(painter, mapName, GameCanvas.centerX,
                    helpBannerY + BattleScreen.hudOffset - 40 + MainCanvas.itemHeight / 2, 2, (byte) 0);
            Fonts.fontBody.draw(painter,
                    new StringBuffer("- ").append(Texts.zoneLabel).append(" ")
                    .append(MapRegion.getMapName(MapRegion.mapId)).append(" -").toString(), GameCanvas.centerX,
                    helpBannerY + BattleScreen.hudOffset - 40 + MainCanvas.itemHeight * 3 / 2, 2);
        }
        if (panelType >= 0) {
            int centerX = GameCanvas.centerX;
            switch (panelType) {
                case 0:
                case 2:
                case 3:
                case 4:
                    if (pvpIcons == null) {
                        loadPvpIcons();
                        break;
                    }
                    painter.drawImage(pvpIcons[panelType], centerX + slideX, 80 + slideY, 3);
                    break;
                case 1: {
                    if (pvpIcons == null) {
                        loadPvpIcons();
                        break;
                    }
                    int frame;
                    // panelDuration counts down from 75, so panel type 1 plays frames 5 down to 0;
                    // with 55 frames left it shows frame 3.
                    if (panelDuration >= 75) {
                        frame = 5;
                    } else if (panelDuration >= 60) {
                        frame = 4;
                    } else if (panelDuration >= 50) {
                        frame = 3;
                    } else if (panelDuration >= 35) {
                        frame = 2;
                    } else if (panelDuration >= 25) {
                        frame = 1;
                    } else {
                        frame = 0;
                    }
                    painter.drawRegion(pvpIcons[1], 0, frame * 20, 20, 20, 0, centerX + slideX, 80 + slideY, 3);
                    break;
                }
                default:
                    break;
            }
        }
        if (MapRegion.mode == 10) {
            drawLolPanel(painter);
        }
        // The border image is loaded on the first world-war frame and the counters appear from the
        // next.
        if (BattleScreen.worldWarActive) {
            if (wwBorderImage == null) {
                wwBorderImage = SpriteImage.loadFromResource("/interface/wwborder.png");
                return;
            }
            painter.drawImage(wwBorderImage, GameCanvas.screenWidth / 2, 15 + BattleScreen.hudOffset, 3);
            Fonts.fontBody.draw(painter, new StringBuffer().append(BattleScreen.localPlayer.warPoints).toString(),
                    GameCanvas.screenWidth / 2, 3 + BattleScreen.hudOffset, 2);
            Fonts.fontAlly.draw(painter, new StringBuffer().append(BattleScreen.localPlayer.warKills).toString(),
                    GameCanvas.screenWidth / 2 - 12, 15 + BattleScreen.hudOffset, 2);
            Fonts.fontEnemy.draw(painter, new StringBuffer().append(BattleScreen.localPlayer.warDeaths).toString(),
                    GameCanvas.screenWidth / 2 + 12, 15 + BattleScreen.hudOffset, 2);
        }
    }

    /**
     * Stacks notices upward from buttonRowBottom, one itemHeight per entry. Kinds 3 and 4 get
     * different text styles; other kinds keep their row but draw nothing.
     */
    private static void drawNotices(Painter painter) {
        for (int i = 0; i < effectQueue.size(); i++) {
            SpeechBubble notice = (SpeechBubble) effectQueue.get(i);
            int x = GameCanvas.screenWidth - 4;
            int y = buttonRowBottom - MainCanvas.itemHeight - i * MainCanvas.itemHeight;
            if (notice.kind == 3) {
                PanelRenderer.drawTextStyled(painter, notice.text, x, y, 1, 0);
            } else if (notice.kind == 4) {
                PanelRenderer.drawTextStyled(painter, notice.text, x, y, 1, 5);
            }
        }
    }

    /**
     * Reports PvP when ownGauge still has seconds left or the map id is 995 or higher. False when
     * the gauge or map data is null.
     */
    private static boolean isPvpActive() {
        if (ownGauge != null && MainCanvas.mapData != null) {
            if (ownGauge.seconds <= 0 && MainCanvas.mapData.mapId != 995 && MainCanvas.mapData.mapId != 997
                    && MainCanvas.mapData.mapId != 997
                    && (MainCanvas.mapData.mapId < 988 || MainCanvas.mapData.mapId < 995)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Loads the six icon sheets and two images on first use, then draws the gauge with
     * kill/death/assist/gold counts around timerX/timerY. Below it the 3x3 tile grid uses columns
     * 35 px apart and rows 16 px apart.
     */
    private static void drawLolPanel(Painter painter) {
        if (lolIcons == null) {
            lolIcons = new AnimatedSprite[6];
            for (int i = 0; i < lolIcons.length; i++) {
                lolIcons[i] = new AnimatedSprite(SpriteImage.loadFromResource(new StringBuffer("/interface/lol").append(i).append(".png")
                        .toString()), 2);
            }
            if (!MainCanvas.lowGraphic) {
                lolIconImage = SpriteImage.loadFromResource("/interface/lol10.png");
            }
            lolFrameImage = SpriteImage.loadFromResource("/interface/lol12.png");
        }
        if (!MainCanvas.lowGraphic) {
            painter.drawImage(lolIconImage, timerX, timerY, 3);
        }
        ownGauge.draw(painter, Fonts.fontBody, timerX, timerY - 30);
        PanelRenderer.drawTextStyled(painter, new StringBuffer().append(lolKills).toString(), timerX - 37, timerY - 29, 2, 6);
        PanelRenderer.drawTextStyled(painter, new StringBuffer().append(lolDeaths).toString(), timerX - 23, timerY - 28, 2, 6);
        PanelRenderer.drawTextStyled(painter, new StringBuffer().append(lolAssists).toString(), timerX + 38, timerY - 29, 2, 1);
        PanelRenderer.drawTextStyled(painter, new StringBuffer().append(lolGold).toString(), timerX + 24, timerY - 28, 2, 1);
        if (mapOverlayMode == 1) {
            painter.drawImage(lolFrameImage, timerX - 60, timerY - 8, 3);
        }
        for (int i = 0; i < tileFrames.length; i++) {
            lolIcons[tileFrames[i][0]]
                    .draw(tileFrames[i][1], timerX - 35 + i / 3 * 35, timerY + 3 - 12 + 16 * (i % 3), 0, 3, painter);
        }
    }

    /**
     * Ticks both gauges, animates the help banner and runs the pop-up panel's slides until its
     * duration ends. The help banner sits still for 80 ticks. Its speed then starts at 6 and drops
     * by 2 per tick, so it dips and rises until y reaches 0. From y 78 that takes 13 ticks.
     */
    public static void updateTimers() {
        if (ownGauge.seconds > 0) {
            ownGauge.tick();
        }
        if (rivalGauge.seconds > 0) {
            rivalGauge.tick();
        }
        if (helpBannerTimer >= 0) {
            if (++helpBannerTimer <= 80) {
                helpBannerY = GameCanvas.screenHeight / 5 + 14;
                if (MainCanvas.smallScreen) {
                    helpBannerY = 50;
                }
            } else {
                helpBannerSpeed -= 2;
                if ((helpBannerY += helpBannerSpeed) <= 0) {
                    helpBannerTimer = -1;
                }
            }
            if (helpBannerTimer == 80) {
                helpBannerSpeed = 8;
            }
        }
        // Panel 0 enters from the left at 50 px per tick during its first 10 ticks and leaves to
        // the right after 20. Panel 2 enters from the right at 80 and leaves left at 50. Panel 3
        // rises 80 px per tick, and panel 4 drops 10 px per tick. On a 240 px screen panel 0 goes
        // -120, -70, -20, 0.
        if (panelType >= 0) {
            panelTimer++;
            if (panelType == 0) {
                if (panelTimer < 10) {
                    if (slideX < 0 && (slideX += 50) > 0) {
                        slideX = 0;
                    }
                } else if (panelTimer > 20 && slideX < GameCanvas.screenWidth) {
                    slideX += 50;
                }
            } else if (panelType == 2) {
                if (panelTimer < 10) {
                    if (slideX > 0 && (slideX -= 80) < 0) {
                        slideX = 0;
                    }
                } else if (panelTimer > 20 && slideX > -GameCanvas.screenWidth) {
                    slideX -= 50;
                }
            } else if (panelType == 3) {
                if (panelTimer < 10 && slideY > 0 && (slideY -= 80) < 0) {
                    slideY = 0;
                }
            } else if (panelType == 4 && panelTimer < 10 && slideY < 0 && (slideY += 10) > 0) {
                slideY = 0;
            }
            if (--panelDuration <= 0) {
                panelType = -1;
            }
        }
    }

    /**
     * Draws the chooser rows at listX until listTimer drops to -5. Names over 11 characters are
     * cut to 10, type 2 rows use box style 3, and kind 1 rows (except subtypes 2 and 3) show a
     * level icon with the name left-aligned.
     */
    public static void drawQueueList(Painter painter) {
        if (listTimer > -5) {
            int rowH = MainCanvas.itemHeight + 8;
            for (int i = 0; i < targets.size(); i++) {
                Character target;
                String name = (target = (Character) targets.get(i)).name;
                if (target.getKind() == 99) {
                    name = Texts.zoneLabel;
                }
                if (name.length() > 11) {
                    name = target.name.substring(0, 10);
                }
                int style = 1;
                if (target.type == 2) {
                    style = 3;
                }
                int x = listX;
                PanelRenderer.drawThemedBox(painter, x, 60 + rowH * i, 68, rowH - 4, (byte) style, 4);
                if (target.getKind() == 1 && target.subType != 2 && target.subType != 3) {
                    Fonts.fontBody.draw(painter, name, x + 21, 60 + MainCanvas.itemHeight / 4 + rowH * i, 0);
                    target.drawLevel(painter, x + 10, 60 + MainCanvas.itemHeight / 2 + rowH * i, 2);
                } else {
                    Fonts.fontBody.draw(painter, name, x + 35, 60 + MainCanvas.itemHeight / 4 + rowH * i, 2);
                }
            }
        }
    }

    /**
     * Draws the mirrored toggle tab at the right edge only while the roster is fully hidden and no
     * dialog is open, pressed while toggleOpen and toggleTimer say so.
     */
    public final void drawRosterToggle(Painter painter) {
        if (rosterList != null && rosterList.size() != 0) {
            if (MainCanvas.dialog.visible) {
                return;
            }
            int pressed = 0;
            if (this.toggleTimer > 0 && this.toggleOpen) {
                pressed = 1;
            }
            int shown = 1;
            if (this.rosterSlide < 75) {
                shown = 0;
            }
            if (shown != 0) {
                painter.drawRegion(otherImages[4], 0, pressed * 40, 16, 40, 2, GameCanvas.screenWidth - 14, GameCanvas.screenHeight / 2 - 35, 0);
            }
        }
    }

    /**
     * Draws each roster entry in a row two itemHeights tall, shifted right by rosterSlide. Each
     * row holds the name cut to 10 characters, the avatar (animated at 3 ticks a frame, 15 on the
     * last) and the level.
     */
    private void drawRosterList(Painter painter) {
        if (rosterList != null && rosterList.size() != 0) {
            int h = MainCanvas.itemHeight;
            for (int i = 0; i < rosterList.size(); i++) {
                RosterEntry entry;
                String name;
                if ((name = (entry = (RosterEntry) rosterList.get(i)).name).length() > 11) {
                    name = entry.name.substring(0, 10);
                }
                int x = GameCanvas.screenWidth - 70 + this.rosterSlide;
                PanelRenderer.drawThemedBox(painter, x, 60 + (h << 1) * i, 68, (h << 1) - 4, (byte) 1, 4);
                Fonts.fontBody.draw(painter, name, x + 21, 60 + MainCanvas.itemHeight / 4 + (h << 1) * i - 2, 0);
                ImageRef iconRef;
                if ((iconRef = Item2.getIconInfo(entry.iconId)) != null && iconRef.image != null) {
                    if (iconRef.scale == -1) {
                        iconRef.refreshScaled();
                    }
                    if (iconRef.scale <= 1) {
                        painter.drawImage(iconRef.image, x + 10, 60 + MainCanvas.itemHeight / 2 + (h << 1) * i, 3);
                    } else {
                        int delay;
                        if (this.avatarFrame >= iconRef.scale - 1) {
                            delay = 15;
                        } else {
                            delay = 3;
                        }
                        if (MathUtil.abs(MainCanvas.frameCounter - this.avatarTick) > delay) {
                            this.avatarFrame++;
                            if (this.avatarFrame >= iconRef.scale) {
                                this.avatarFrame = 0;
                            }
                            this.avatarTick = MainCanvas.frameCounter;
                        }
                        painter.drawRegion(iconRef.image, 0, this.avatarFrame * iconRef.width, iconRef.width, iconRef.width, 0, x + 10,
                                60 + MainCanvas.itemHeight / 2 + (h << 1) * i, 3);
                    }
                }
                PanelRenderer.drawTextOutlined(painter, new StringBuffer().append(entry.level).toString(), x + 34, 60 + (h << 1) * i + h, 2,
                        6, 7);
            }
        }
    }

    /**
     * Counts listTimer down each call. While it is positive the list slides in with speed growing
     * 10 px per call and clamps at screenWidth - 70; afterwards it slides out the same way. On a
     * 240 px screen it moves 230, 210, 180, then clamps at 170.
     */
    public static void updateListSlide() {
        listTimer--;
        if (listTimer > 0) {
            if (listX > GameCanvas.screenWidth - 70) {
                listSpeed += 10;
                listX -= listSpeed;
                if (listX < GameCanvas.screenWidth - 70) {
                    listX = GameCanvas.screenWidth - 70;
                    listSpeed = 0;
                }
            }
        } else if (listX < GameCanvas.screenWidth) {
            listSpeed += 10;
            listX += listSpeed;
        }
    }

    /**
     * Starts pop-up panel type with its entry offset and duration: 0 and 2 start half a screen to
     * the side for 25 frames, 3 starts near the bottom and 4 at -80 for 60 frames, and 1 stays in
     * place for 75 frames.
     */
    static void showPanel(byte type) {
        panelType = type;
        slideY = 0;
        slideX = 0;
        panelTimer = 0;
        switch (panelType) {
            case 0:
                panelDuration = 25;
                slideX = -GameCanvas.screenWidth / 2;
                return;
            case 1:
                panelDuration = 75;
                break;
            case 2:
                panelDuration = 25;
                slideX = GameCanvas.screenWidth / 2;
                return;
            case 3:
                panelDuration = 60;
                slideY = GameCanvas.screenHeight - 80;
                return;
            case 4:
                slideY = -80;
                panelDuration = 60;
                return;
            default:
                break;
        }
    }

    /**
     * In language 1 every icon except index 1 loads its "_e" variant.
     */
    private static void loadPvpIcons() {
        pvpIcons = new SpriteImage[5];
        for (int i = 0; i < pvpIcons.length; i++) {
            if (i != 1 && MainCanvas.language == 1) {
                pvpIcons[i] = SpriteImage.loadFromResource(new StringBuffer("/interface/pvp").append(i).append("_e.png").toString());
            } else {
                pvpIcons[i] = SpriteImage.loadFromResource(new StringBuffer("/interface/pvp").append(i).append(".png").toString());
            }
        }
    }

    /**
     * Releases all HUD state by setting fields to null or zero, not to the initDefaults values.
     * initDefaults and layout must run again before the next paint or update, since those read the
     * nulled tables.
     */
    public static void clears() {
        moveImages = null;
        fireImages = null;
        otherImages = null;
        pvpIcons = null;
        pvpBars = null;
        bannerHeadImage = null;
        bannerHeadOverlay = null;
        levelBadgeImage = null;
        bannerBodyImage = null;
        infoBannerImage = null;
        maxLevelBadgeImage = null;
        lolIconImage = null;
        spareImage12 = null;
        lolFrameImage = null;
        wwBorderImage = null;
        actionIconA = null;
        actionIconB = null;
        iconSheet = null;
        unusedSprite = null;
        slotPositions = null;
        extraSlotPositions = null;
        mirrorPositions = null;
        movePositions = null;
        buttonPositions = null;
        otherSizes = null;
        slideOffsets = null;
        pvpPositions = null;
        slotTypes = null;
        tileFrames = null;
        lolKills = 0;
        lolDeaths = 0;
        lolAssists = 0;
        lolGold = 0;
        baseX = 0;
        baseY = 0;
        pendingAction = 0;
        moveStep = 0;
        actionTimer = 0;
        wheelStartAngle = 0;
        wheelRadius = 0;
        rightPanelX = 0;
        listBaseX = 0;
        listBaseY = 0;
        slotSize = 0;
        panelOriginX = 0;
        panelOriginY = 0;
        bannerHeight = 0;
        bannerWidth = 0;
        slotCenterX = 0;
        slotRowY = 0;
        slideX = 0;
        slideY = 0;
        timerX = 0;
        timerY = 0;
        buttonRowBottom = 0;
        targetChanged = false;
        gameMode = 0;
        panelType = 0;
        panelDuration = 0;
        mapOverlayMode = 0;
        pointerHandled = false;
        queueA = null;
        queueB = null;
        bannerQueue = null;
        effectQueue = null;
        effectX = 0;
        effectY = 0;
        effectAge = 0;
        ownGauge = null;
        rivalGauge = null;
        rightAligned = false;
        bottomBannerEnabled = false;
        lolIcons = null;
        badgeList = null;
        waitTimer = 0;
        slotSpacing = 0;
        pulseCount = 0;
        flashIndex = 0;
        flashStep = 0;
        flashTick = 0;
        flashDone = false;
        hasFireFlag = false;
        hasWaterFlag = false;
        chargeColorsA = null;
        chargeColorsB = null;
        maxChargeLevel = 0;
        barWidth = 0;
        barOffset = 0;
        barHoldTimer = 0;
        barSlideY = 0;
        unusedInt = 0;
        pulseLevel = 0;
        pulseUp = false;
        colorTable = null;
        sparkOffsetA = 0;
        sparkOffsetB = 0;
        targets = null;
        toastY = 0;
        toastTimer = 0;
        toastSpeed = 0;
        toastHold = 0;
        activeToast = null;
        middleBanner = null;
        bottomBanner = null;
        topBanner = null;
        scrollText = null;
        titleWidth = 0;
        titleFlashTick = 0;
        titleFrame = 0;
        titleOffsetY = 0;
        menuX = 0;
        menuY = 0;
        leftPanelX = 0;
        leftPanelY = 0;
        pvpButtonX = 0;
        pvpButtonY = 0;
        soundOn = false;
        fpsLabel = null;
        pingLabel = null;
        helpBannerY = 0;
        helpBannerSpeed = 0;
        helpBannerTimer = 0;
        helpBannerWidth = 0;
        offerType = 0;
        offerPrice = 0;
        queueWidth = 0;
        rowHeight = 0;
        mapName = null;
        pvpVariant = 0;
        listX = 0;
        listSpeed = 0;
        listTimer = 0;
        rosterList = null;
        panelTimer = 0;
    }
}
