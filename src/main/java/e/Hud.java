/*
 * Draws the in-game heads-up display and turns pointer input on it into game actions. It covers
 * skill and quick-slot buttons, a direction pad, HUD buttons, HP/MP and currency bars, buff icons,
 * message rows, popups, a nearby-target list, PvP timers and slide-in sprites. Nearly all state is
 * static: layout() fills the position tables from screen size and input mode. After that,
 * render(), drawInfoPanels() and the other draw methods read those tables each frame, while
 * handleInput() and the update methods advance timers and queues. Hit tests in handleInput() use
 * the same tables and show/hide conditions as the draw code, so the two must change together.
 * initStatics() runs when the class loads and clears() nulls the same fields, so drawing after
 * clears() needs initStatics() and layout() first.
 */
package e;

public final class Hud {
    /**
     * Pad images, loaded in layout() only under pointer input. Index 0 is the base render() draws
     * at (moveX, moveY), and index 1 is the sheet drawMoveArrow() cuts the lit arrows from.
     */
    public static SizedImage[] moveSprites;
    /**
     * Three sheets of two stacked 50x50 rows, where row 1 is the pressed look. Index 0 covers an
     * empty or locked skill slot, index 1 the same for slot 2 in pad mode, and index 2 each filled
     * quick slot.
     */
    private static SizedImage[] fireSprites;
    /**
     * One sheet per buttonPositions entry, with two rows of buttonSizes[i][1] pixels each for the
     * normal and pressed look. Index 4 is also the tab drawn by drawItemListToggle().
     */
    public static SizedImage[] otherSprites;
    /**
     * Loaded on first need by loadPvpSprites() and indexed by animType in drawInfoPanels(). Index
     * 1 is a strip of six 20x20 frames.
     */
    public static SizedImage[] pvpSprites;
    /**
     * Five images loaded by loadPvpIcons(). Index 0 is drawn twice (once mirrored) behind the
     * header, 1 and 2 are the bar fills for drawCardPanel() types 96-98, 3 holds the score pips
     * and 4 the centre badge.
     */
    public static SizedImage[] pvpIcons;

    public static SizedImage cardBg;
    public static SizedImage cardBorder;
    public static SizedImage defaultIcon;
    public static SizedImage barSprite;
    public static SizedImage infoNewIcon;
    public static SizedImage highlightIcon;
    private static SizedImage lolIcon10;
    public static SizedImage spareSprite;
    private static SizedImage lolIcon12;
    private static SizedImage wwBorder;
    public static SizedImage iconLeft;
    public static SizedImage iconRight;

    /**
     * Frames picked by drawMessageFrame(): 0 outside language 0, signalLevel + 1 or 6 for frame
     * type 3, and frames 4 or 5 for those frame types.
     */
    public static Animation statusIcons;
    public static Animation secondaryButtons;

    /**
     * Centre of each of the six skill buttons, filled by layoutPoints() for the current input
     * kind. render() draws and handleInput() hit-tests a pointSize square around the same points.
     */
    public static int[][] pointPositions;
    /**
     * Centres of the six quick slots, set by layoutPoints() in pointer layouts. They are drawn and
     * tapped only while GameWorld.hasRoute holds and the map is not open.
     */
    private static int[][] extraPositions;
    /**
     * Each skill button reflected across the right edge (pad layout) or the bottom edge (other
     * layouts). drawPointRing() starts the incoming buttons here so they slide exactly onto
     * pointPositions.
     */
    private static int[][] mirrorPositions;
    /**
     * Centres of the four pad arrows around (moveX, moveY). With pointRadius 30, index 0 sits 30
     * px left, 1 sits 30 px right, 2 sits 30 px above and 3 sits 30 px below. drawMoveArrow() and
     * directionOrder use the same index order.
     */
    private static int[][] movePositions;
    /**
     * Top-left corners of six HUD buttons, laid out by layout(), resetButtons() and
     * updateButtonOffsets(). The index of a tapped button is passed to onMenuButton().
     */
    public static int[][] buttonPositions;
    /**
     * Width and single-row height per button, used for both drawing and hit boxes. Entry 0 is
     * fixed at 92x45; the rest take the sprite width and half its height, because each sheet
     * stacks two rows.
     */
    private static int[][] buttonSizes;
    /**
     * Per-button travel for the skill-set swap, set in onMenuButton(2) as distance-to-edge * 200 /
     * poseDuration. Drawing adds offset * poseFrame / 100, so at the last frame the shift is twice
     * the distance. With width 240, x 200 and duration 5, the offset is 1600 and the final shift
     * 80, landing on the mirror point 280.
     */
    private static int[][] slideOffsets;
    /**
     * Buff icon centres used by drawBottomHud(), which uses at most ten. The layout without
     * pointer input fills only the first six.
     */
    private static int[][] slotPositions;

    /**
     * Key index set in GameScreen3.keyHeld for each pad direction, in movePositions order.
     * render() lights arrow i when selectedTarget equals directionOrder[i].
     */
    public int[] directionOrder = { 4, 6, 2, 8 };

    /**
     * Digit drawn beside each skill slot without pointer input. It is also the selectedTarget
     * value stored while that slot is pressed.
     */
    private static int[] slotKeys;
    /**
     * Nine (button image, frame) pairs that drawLolPanel() lays out as three columns of three.
     */
    public static short[][] lolFrames;
    public static int rankScore;
    public static int rankWins;
    public static int rankLoses;
    public static int rankDraws;

    public static int moveX;
    public static int moveY;
    /**
     * Code of the control being pressed. A skill slot uses its slotKeys value, a pad arrow its
     * directionOrder value, HUD button i uses 100 + i, the menu button 106 and quick slot i 200 +
     * i. It lights a control only while selectTimer > 0.
     */
    public static int selectedTarget;
    public static int pointRadius;
    /**
     * Frames the pressed look lasts. Presses set it to 3 and handleInput() counts it down once per
     * call, so a held control must be hit again each frame to stay lit.
     */
    public static int selectTimer;
    /**
     * Start angle in degrees and radius of the skill arc in the pad layout. Quick slots sit on a
     * second arc 40 px further out.
     */
    private static int spinStart;
    private static int spinRadius;

    /**
     * X of the target status bars in drawTargetInfo(), set 56 px in from the right edge.
     */
    private static int menuX;
    private static int baseX;
    private static int baseY;
    /**
     * Side of a skill button and the spacing between buttons: 28 by default, 32 under pointer
     * input.
     */
    private static int pointSize;
    /**
     * Top and left of the message row stack drawn by drawPvpStats(). rowHeight, set just below, is
     * the height of each row.
     */
    private static int menuTop;
    private static int menuLeft;
    private static int rowHeight;
    /**
     * Width of each message row, capped by the room left beside the menu button but never below
     * 100. drawMessageFrame() extends its 140-px sprite when the row is wider.
     */
    public static int panelWidth;
    /**
     * Centre of the trade piece row drawn by drawTradeCards(). layoutPoints() sets it to
     * mid-screen, 40 px under menuTop.
     */
    private static int centerX;
    private static int listY;

    /**
     * Offset of the slide-in sprite from its rest spot at mid-screen, y 80. startSlide() sets the
     * start value and updateCountdown() moves it.
     */
    private static int slideX;
    private static int slideY;
    /**
     * Anchor of the map type 10 panel and of the trade timer there. bottomBaseY is the line
     * floatingTexts stack upward from.
     */
    private static int bottomX;
    private static int bottomY;
    private static int bottomBaseY;

    /**
     * Frames between a tap that found a path and handing that path to the player. It is set to 2
     * so the path is applied on the next call, and new walk taps are ignored until it reaches 0.
     */
    private int moveDelay;
    /**
     * 0 at rest. While above 0 a skill-set swap is running and render() calls drawPointRing(),
     * which counts it up to poseDuration (5 after layout()).
     */
    private int poseFrame;
    private int poseDuration;
    /**
     * Path from the last tap, kept until moveDelay reaches 1. walkDir is the facing sent with it:
     * 2 when the tap is right of the player, else 0.
     */
    private short[] walkPath;
    private int walkDir;
    /**
     * Pressed look of the item-list tab. buttonHeld is set while the tab is pressed, and holdTimer
     * keeps the look for 3 frames after the last press.
     */
    private boolean buttonHeld;
    private int holdTimer;
    /**
     * Set when a tap or list pick engaged a target. A later plain walk clears it.
     */
    public static boolean targetChosen;

    /**
     * Control layout: 1 for tap-to-move, 0 for the pad. layout() forces 0 when the device has no
     * pointer events.
     */
    public static byte mode;
    /**
     * Slide animation in play, or -1 for none. animTime counts its remaining frames down in
     * updateCountdown().
     */
    private static byte animType;
    private static byte animTime;
    public static byte iconState;
    /**
     * Set back to true on each handleInput() pass and cleared when a HUD button takes the tap.
     * When cleared, the skill, sprite and movement handling is skipped for that frame.
     */
    private static boolean pointerActive;

    /**
     * Active buff items drawn by drawBottomHud(). addRewardItem() keeps one entry per type and
     * spriteOffset and puts type 4 items first.
     */
    public static ObjectList rewardList;
    /**
     * ChatEntry popups waiting in order. updatePopup() shows them one at a time through
     * currentPopup.
     */
    public static ObjectList popupQueue;
    /**
     * SpeechBubbles waiting for a free message row. updateMessages() hands style 1 or 2 to
     * buffCurrent, style 0 to buffB and style 5 to buffA.
     */
    public static ObjectList messageQueue;
    /**
     * Short texts stacked above bottomBaseY. updateMessages() ages each one and drops it at 200.
     */
    public static ObjectList floatingTexts;

    /**
     * Map point of the last walk tap and the frame of its tap effect. The effect shows while
     * bubbleFrame < 10.
     */
    private static int bubbleX;
    private static int bubbleY;
    private static int bubbleFrame;
    /**
     * Lift applied to the menu area on small screens: 10 there, else 0.
     */
    private int infoOffset;

    /**
     * Timers with titles and scores. pvpPanel drives the PvP boxes and tradePanel a second boxed
     * timer; updateCountdown() ticks each while it has time left.
     */
    public static Countdown pvpPanel;
    public static Countdown tradePanel;
    /**
     * Set by layout() when the message stack moves to the right edge, so drawPvpStats()
     * right-aligns the name label too.
     */
    private static boolean sideMenu;
    /**
     * Whether the buffB row is drawn. pickMessage() also copies it into each bubble's shown flag.
     */
    public static boolean showPanel3;

    private static Animation[] lolButtons;

    /**
     * Entries listed by drawItemList(). Drawing stops at the first null, so the array is used
     * front-filled.
     */
    public static Plant[] rankEntries;
    /**
     * Countdown that render() and handleInput() test to decide whether button 2 is shown and
     * tappable on an open map.
     */
    public static int waitTimer;

    /**
     * Side of one trade piece plus the state of drawTradeCards(). dotsDone false runs the flashing
     * phase, pendingHits > 0 the reveal phase, and otherwise the steady view is drawn. currentDot
     * is the piece being animated (-1 for none) and dotFrame times its animation.
     */
    public static int dotSize;
    public static int pendingHits;
    public static int currentDot;
    public static int dotFrame;
    private static int dotTick;
    public static boolean dotsDone;

    /**
     * Recomputed on each drawBottomHud() pass from type 4 buffs with effectType 1 or 2.
     * drawTradeCard() and drawTopBar() pass them as the shine flag of the HP and MP bars.
     */
    private static boolean hasRed;
    private static boolean hasBlue;
    /**
     * Column colours of the moving shine stripe on type 1 bars (redDots) and on other bars
     * (blueDots). Four columns drawn 2, 2, 2 and 1 px wide make a 7-px stripe.
     */
    private static int[] redDots;
    private static int[] blueDots;

    /**
     * Number of score pips drawn per side by drawCompare(). A value of 0 or below draws none.
     */
    public static byte maxBars;
    /**
     * Width of the currency bar in drawBarRow() and the x inset of its icons.
     */
    public static int barWidth;
    public static int barXOffset;
    /**
     * Frames the currency bar stays slid in. While it runs, drawBarRow() moves barY toward 0;
     * afterwards it moves barY back to -25.
     */
    public static int barHoldTimer;
    private static int barY;
    public static int spareInt;

    /**
     * Frame of the target arrow and the direction it is stepping, so the animation plays forward
     * and then backward.
     */
    private static int flashIndex;
    private static boolean flashUp;
    /**
     * Ten rows of (fill, back, low-value fill) colours, chosen by tier / 10 for bar types 102, 104
     * and 106.
     */
    private static int[][] pieceColors;
    /**
     * Left offset of the shine stripe. Each shining drawCardPanel() call moves it 2 px, so several
     * bars drawn in one frame advance it several times.
     */
    private static int redScroll;
    private static int blueScroll;

    /**
     * Frames before another map-sprite tap may be sent; it is set to 20 after each send.
     */
    private int hitCooldown;
    /**
     * Tap point the last path leads to, copied to the tap effect when the path is applied.
     */
    private int targetX;
    private int targetY;
    /**
     * True while the pending walk was issued toward a target. Applying such a walk leaves
     * auto-targeting and the pending item alone.
     */
    private boolean walkingToTarget;

    /**
     * Candidates collected by the last findNearestPlayer() call, shown by drawNearbyList() so one
     * can be picked directly.
     */
    public static ObjectList nearbyPlayers;
    /**
     * Pick radius in pixels around a tap, used by findNearestPlayer().
     */
    private int searchRange;

    /**
     * Slide state of currentPopup: popupY is its offset and popupTimer the frames it has shown. It
     * moves popupSpeed px per frame and stays for popupDuration frames.
     */
    private static int popupY;
    private static int popupTimer;
    private static int popupSpeed;
    private static int popupDuration;

    public static ChatEntry currentPopup;
    /**
     * The three message rows: buffA takes style 5, buffB style 0 and buffCurrent style 1 or 2.
     * Each is null while its row is free.
     */
    public static SpeechBubble buffA;
    public static SpeechBubble buffB;
    public static SpeechBubble buffCurrent;
    /**
     * Reused label for text from setBannerText(), drawn below the message rows until it finishes.
     */
    private static SpeechBubble nameLabel;
    private static int labelWidth;
    /**
     * Frame and last change time of an animated icon in buffCurrent.
     */
    private static int lastTick;
    private static int hitFrame;
    /**
     * Extra drop of the name label text. setBannerText() sets it to 20 and updateMessages() lowers
     * it by 2 per call to 0.
     */
    private static int labelY;

    /**
     * Top-left of the mail button, hit-tested as a 22x22 box.
     */
    public static int menuButtonX;
    public static int menuButtonY;
    /**
     * Where the menu icon is drawn without pointer input.
     */
    private static int markerX;
    private static int markerY;
    /**
     * Top-left of the toggle that button index 6 controls. soundOn is its state, shown by
     * drawMenuButtons().
     */
    public static int soundX;
    public static int soundY;
    public static boolean soundOn;

    /**
     * Drift values whose remaining field shifts the mail button vertically while unreadCount > 0,
     * and button 5 while TabMenu.changed.
     */
    private static RandomDrift countBadge;
    private static RandomDrift timerBadge;

    /**
     * Banner drop. While bannerState >= 0, updateCountdown() counts it up; topBannerY is the
     * banner's y and bannerSpeed its bounce speed.
     */
    private static int topBannerY;
    private static int bannerSpeed;
    public static int bannerState;
    public static int bannerWidth;
    /**
     * Value and maximum for the small bar in drawInfoPanels(); topRank -1 hides it.
     */
    public static int topLevel;
    public static int topRank;

    /**
     * Width of the PvP timer box and the line height used to place text inside boxes.
     */
    private static int listWidth;
    private static int lineHeight;
    public static String bannerText;
    /**
     * 1 selects the alternate PvP timer art and number colours in drawInfoPanels().
     */
    public static int tradeMode;
    /**
     * Slide state of the nearby list: x position, speed and frames left. updateNearbyList() moves
     * it.
     */
    private static int listX;
    private static int listSpeed;
    public static int listTimer;

    /**
     * Entries for the side item list. Its tab and rows appear only while it is non-empty.
     */
    public static ObjectList itemList;

    /**
     * Item-list slide: slideState 75 is closed and 0 open. While slideActive it moves by slideStep
     * (5 or -5) per frame.
     */
    private byte slideState;
    private byte slideStep;
    private boolean slideActive;

    /**
     * Frame and last change time of animated icons in the item rows, shared by all rows.
     */
    private int iconFrameTime;
    private int iconFrame;

    /**
     * Frames since startSlide(), used to time the enter and exit phases.
     */
    private static int animCounter;

    static {
        Static.regClass(16);
        // Sets every default and allocates the tables when the class is first loaded.
        cinitclone();
    }

    /**
     * Allocates the position tables, queues, timers and colour tables and resets counters to their
     * starting values. Position tables come back zeroed, so layout() must run before anything is
     * drawn or hit-tested. clears() nulls the same fields, so this must run again after it.
     */
    public static void initStatics() {
        pointPositions = new int[6][2];
        extraPositions = new int[6][2];
        mirrorPositions = new int[6][2];
        movePositions = new int[4][2];
        buttonPositions = new int[6][2];
        buttonSizes = new int[6][2];
        slideOffsets = new int[6][2];
        slotPositions = new int[12][2];
        slotKeys = new int[] {1, 3, 5, 7, 9, 0};
        lolFrames = new short[][] {{1, 1}, {3, 1}, {1, 1}, {5, 1}, {0, 1}, {5, 1}, {2, 1}, {4, 1}, {2, 1}};
        // pointRadius 30 puts the pad arrows 30 px from centre and makes the pad press box 120 px
        // square.
        pointRadius = 30;
        selectTimer = 0;
        spinStart = 285;
        spinRadius = 50;
        pointSize = 28;
        menuTop = 50;
        mode = 1;
        // animType -1 means no slide is running at start.
        animType = -1;
        pointerActive = true;
        rewardList = new ObjectList((byte) 0);
        popupQueue = new ObjectList((byte) 0);
        messageQueue = new ObjectList((byte) 0);
        floatingTexts = new ObjectList((byte) 0);
        pvpPanel = new Countdown();
        tradePanel = new Countdown();
        sideMenu = false;
        showPanel3 = true;
        short[][] unusedIconIds = {{227}, {228, 229}, {230, 231}, {232, 234}, {235, 236}, {237, 238}, {239, 240}, {241},
                {242}, {243, 244}};
        String[] unusedElementNames = {"Cau su", "L\u1eeda", "B\u0103ng", "Kh\u00f3i", "C\u00e1t", "S\u00e9t",
                "Nham th\u1ea1ch", "Chim \u01b0ng", "B\u00e1o \u0111\u00f3m", "Ch\u1ea5n thi\u00ean"};
        waitTimer = 0;
        dotSize = 17;
        // No trade piece is animated, and the flashing phase stays off until dotsDone is cleared
        // from outside.
        currentDot = -1;
        dotsDone = true;
        hasRed = false;
        hasBlue = false;
        redDots = new int[] {-1365437, -1161637, -104071, -1365437};
        blueDots = new int[] {-13983020, -13649947, -9712641, -13983020};
        // maxBars -1 draws no pips in drawCompare().
        maxBars = -1;
        barWidth = 145;
        barXOffset = 5;
        barHoldTimer = 0;
        flashIndex = 0;
        flashUp = true;
        pieceColors = new int[][] {{-3145696, -11523546, -3107426}, {-9591036, -14338047, -4269175},
                {-4979594, -11468235, -3172933}, {-2131196, -11194622, -2307921}, {-9466447, -16636335, -5192226},
                {-16559697, -16627423, -6175055}, {-2051582, -11187943, -2305104}, {-16469814, -16626343, -5386284},
                {-4258801, -11730426, -3166287}, {-13105720, -15465912, -5595443}};
        redScroll = 0;
        blueScroll = 0;
        nearbyPlayers = new ObjectList((byte) 0);
        popupY = 0;
        popupTimer = 0;
        popupSpeed = 6;
        popupDuration = 100;
        currentPopup = null;
        buffA = null;
        buffB = null;
        buffCurrent = null;
        // Created empty so setBannerText() can refill it rather than create a new label.
        nameLabel = new SpeechBubble("", (byte) 10);
        labelWidth = 0;
        lastTick = 0;
        hitFrame = 0;
        labelY = 0;
        soundOn = true;
        countBadge = new RandomDrift();
        timerBadge = new RandomDrift();
        topBannerY = 0;
        bannerSpeed = 0;
        // -1 hides the small bar in drawInfoPanels().
        topLevel = -1;
        topRank = -1;
        listWidth = 60;
        lineHeight = 20;
        bannerText = "";
        tradeMode = 0;
        listTimer = 0;
        itemList = new ObjectList((byte) 0);
        animCounter = 0;
    }

    public static void cinitclone() {
        IntValueHolder.addValue(15);
        initStatics();
    }

    /**
     * Sets per-instance defaults: slideState 75 starts the item list closed, and searchRange 40
     * sets the tap pick radius.
     */
    public Hud() {
        int[] unusedOrder = new int[4];
        unusedOrder[0] = 2;
        unusedOrder[2] = 3;
        unusedOrder[3] = 1;
        walkDir = 0;
        infoOffset = 0;
        hitCooldown = 0;
        walkingToTarget = false;
        short[] unusedSkinIds = {-1, 687, 688, 689, 690};
        String[] unusedSkinNames = {"causu 1", "l\u1eeda 1", "l\u1eeda 2", "b\u0103ng 1", "b\u0103ng 2", "kh\u00f3i 1",
                "kh\u00f3i 2", "c\u00e1t 1", "c\u00e1t 2", "s\u00e9t 1", "s\u00e9t 2", "nham 1", "nham 2", "chim 1",
                "b\u00e1o 1", "ch\u1ea5n thi\u00ean 1", "ch\u1ea5n thi\u00ean 2", "dao 1", "dao 2", "s\u00e1p 2",
                "s\u00e1p 1", "kilo 1"};
        searchRange = 40;
        slideState = 75;
        iconFrameTime = 0;
        iconFrame = 0;
    }

    /**
     * Computes every screen-dependent position from the screen size, input kind and small-screen
     * flag. Under pointer input it also loads the pad, button and quick-menu images. It must run
     * before render() or handleInput(), which index the tables and images set here. The three
     * calls at the end run last so their values win; updateButtonOffsets() rewrites menuButtonY
     * and the y of buttons 0, 1 and 5 from GameWorld.topOffset.
     */
    public final void layout() {
        // Without pointer input only the pad layout value is used.
        if (!GameScreen3.hasPointerEvents) {
            mode = 0;
        }
        poseDuration = 5;
        menuX = GameScreen2.screenWidth - 56;
        rowHeight = 20;
        menuButtonX = 38;
        soundX = GameScreen2.screenWidth - 29;
        soundY = GameScreen2.screenHeight - 170;
        if (!GameScreen3.hasPointerEvents) {
            menuButtonX = 35;
        }
        menuButtonY = 50;
        panelWidth = 120;
        // Example: at width 240 with menuButtonX 38 the cap is 240 - 116 = 124, so 120 stays. At
        // width 176 the cap gives 60, and the floor below lifts it back to 100.
        if (GameScreen2.screenWidth > 330) {
            panelWidth = 140;
        }
        if (panelWidth > GameScreen2.screenWidth - ((menuButtonX << 1) + 40)) {
            panelWidth = GameScreen2.screenWidth - ((menuButtonX << 1) + 40);
        }
        if (panelWidth < 100) {
            panelWidth = 100;
        }
        if (!GameScreen3.hasPointerEvents) {
            markerX = 5;
            markerY = 50;
        }
        // On narrow screens the panel is centred unless that would start it left of x 92. In that
        // case it moves to the right edge below the menu button: with centre 120 and width 120 it
        // would start at 60, so it goes to 240 - 120 - 3 = 117 at y 48.
        if (GameScreen2.screenWidth >= 320) {
            menuTop = 3;
            menuLeft = GameScreen2.centerX - panelWidth / 2;
        } else {
            menuLeft = GameScreen2.centerX - panelWidth / 2;
            menuTop = 3;
            if (menuLeft < 92) {
                menuTop = 48;
                menuLeft = GameScreen2.screenWidth - panelWidth - 3;
                sideMenu = true;
            }
        }
        if (GameScreen3.smallScreen) {
            infoOffset = 10;
        }
        // updateButtonOffsets() later recomputes menuButtonY from topOffset and applies its own
        // 10-px lift on small screens.
        menuButtonY -= infoOffset;
        menuTop -= infoOffset;
        // Overwritten by layoutBottomButtons() under pointer input.
        bottomBaseY = GameScreen2.screenHeight - 50;
        if (GameScreen3.hasPointerEvents) {
            pointSize = 32;
            moveX = 55;
            moveY = GameScreen2.screenHeight - 55;
            moveSprites = new SizedImage[2];
            for (int i = 0; i < moveSprites.length; i++) {
                moveSprites[i] = SizedImage.loadScaled(new StringBuffer("/point/move_").append(i).append(".png").toString());
            }
            // Entries 0 and 1 sit left and right of the pad (x -30 and +30); entries 2 and 3 sit
            // above and below it (y -30 and +30).
            for (int i = 0; i < movePositions.length; i++) {
                movePositions[i][0] = moveX + (i < 2 ? -pointRadius + (pointRadius << 1) * (i % 2) : 0);
                movePositions[i][1] = moveY + (i > 1 ? -pointRadius + (pointRadius << 1) * (i % 2) : 0);
            }
            fireSprites = new SizedImage[3];
            for (int i = 0; i < fireSprites.length; i++) {
                fireSprites[i] = SizedImage.loadScaled(new StringBuffer("/point/fire_").append(i).append(".png").toString());
            }
            buttonPositions[0][0] = 3;
            buttonPositions[0][1] = 3;
            buttonPositions[1][0] = 4;
            buttonPositions[1][1] = 46;
            buttonPositions[2][0] = GameScreen2.screenWidth - 30;
            buttonPositions[2][1] = GameScreen2.screenHeight - 30;
            buttonPositions[3][0] = GameScreen2.screenWidth - 30;
            buttonPositions[3][1] = GameScreen2.screenHeight - 145;
            buttonPositions[4][0] = -2;
            buttonPositions[4][1] = GameScreen2.screenHeight / 2 - 20;
            buttonPositions[5][0] = 66;
            buttonPositions[5][1] = 45;
            // layoutBottomButtons() rewrites the y of buttons 2 and 3 for the current mode.
            // resetButtons() sets the x of buttons 0, 4 and 5 for touch mode.
            layoutBottomButtons();
            resetButtons();
            otherSprites = new SizedImage[6];
            for (int i = 0; i < otherSprites.length; i++) {
                otherSprites[i] = SizedImage.loadScaled(new StringBuffer("/point/other_").append(i).append(".png").toString());
                // Button 0 gets a fixed 92x45 hit box instead of one taken from its image.
                if (i == 0) {
                    buttonSizes[i][0] = 92;
                    buttonSizes[i][1] = 45;
                } else {
                    buttonSizes[i][0] = SizedImage.scaledWidth(otherSprites[i].image);
                    buttonSizes[i][1] = SizedImage.scaledHeight(otherSprites[i].image) / 2;
                }
            }
            // Sixteen quick-menu icons, each an animation of 30x30 frames.
            InventoryScreen2.icons = new Animation[16];
            for (int i = 0; i < InventoryScreen2.icons.length; i++) {
                InventoryScreen2.icons[i] = new Animation(SizedImage.loadScaled(new StringBuffer("/point/quick_").append(i)
                        .append(".png").toString()), 30, 30);
            }
            InventoryScreen2.background = SizedImage.loadScaled("/point/nenmenu.png");
            InventoryScreen2.frameImage = SizedImage.loadScaled("/point/tamgiac.png");
        }
        // Runs for both input kinds, after the pointer-only setup.
        layoutBottom();
        layoutPoints();
        updateButtonOffsets();
    }

    /**
     * Puts buttons 0, 4, 5 and the menu button at their base x. In touch mode it then moves 0, 5
     * and the menu button 5 px right and button 4 from -2 to 30.
     */
    public static void resetButtons() {
        buttonPositions[4][0] = -2;
        buttonPositions[0][0] = 3;
        buttonPositions[5][0] = 66;
        menuButtonX = 38;
        if (GameScreen3.touchMode) {
            buttonPositions[4][0] = 30;
            buttonPositions[0][0] = 8;
            buttonPositions[5][0] = 71;
            menuButtonX = 43;
        }
    }

    /**
     * Anchor for the map type 10 panel: centred below the top offset, or near the right edge and
     * 72 px down on screens under 280 px wide.
     */
    public static void layoutBottom() {
        bottomX = GameScreen2.centerX;
        bottomY = 34 + GameWorld.topOffset;
        if (GameScreen2.screenWidth < 280) {
            bottomX = GameScreen2.screenWidth - 52;
            bottomY = 72 + GameWorld.topOffset;
        }
    }

    /**
     * Re-derives the y of buttons 0, 1 and 5 and of the menu button from GameWorld.topOffset. Call
     * it again whenever that offset changes.
     */
    public static void updateButtonOffsets() {
        buttonPositions[0][1] = 3 + GameWorld.topOffset;
        buttonPositions[1][1] = 46 + GameWorld.topOffset;
        buttonPositions[5][1] = 45 + GameWorld.topOffset;
        menuButtonY = 50 + GameWorld.topOffset;
        if (GameScreen3.smallScreen) {
            menuButtonY -= 10;
        }
    }

    /**
     * Draws the per-frame controls: item rows when their panel is open, then the pad, skill
     * buttons, quick slots, trade pieces, HUD buttons, buffs and the swap animation. The same
     * position tables and conditions as handleInput() decide what appears. A control shows its
     * pressed row while selectTimer > 0 and selectedTarget holds its code.
     */
    public final void render(GfxContext g) {
        // Under pointer input an open item list (slideState below 75) is the only thing drawn this
        // frame.
        if (GameScreen3.hasPointerEvents && slideState < 75 && itemList != null && itemList.size() > 0) {
            drawItemRows(g);
            return;
        }
        // Skill and pad controls are skipped while the local player's state is 4.
        if (GameWorld.localPlayer != null && GameWorld.localPlayer.state != 4) {
            if (GameScreen3.hasPointerEvents && mode == 0) {
                g.drawImage(moveSprites[0], moveX, moveY, 3);
                for (int i = 0; i < 4; i++) {
                    if (selectTimer > 0 && directionOrder[i] == selectedTarget) {
                        drawMoveArrow(g, i);
                    }
                }
            }
            waitTimer = 90;
            if (GameScreen3.currentMap.isOpen() && waitTimer <= 0 && !Player2.inMenu) {
                if (mode == 0 && GameScreen3.hasPointerEvents && GameWorld.target != null) {
                    if (PanelPainter.tradeIcon == null) {
                        PanelPainter.tradeIcon = SizedImage.loadScaled("/interface/icontrade.png");
                    } else {
                        g.drawImage(PanelPainter.tradeIcon, pointPositions[2][0], pointPositions[2][1], 3);
                    }
                }
            } else {
                if (waitTimer > 0) {
                    waitTimer--;
                }
                // Skill buttons are drawn only while GameWorld.countdown is not running.
                if (GameWorld.countdown <= 0) {
                    for (int i = 0; i < pointPositions.length; i++) {
                        // During a swap, poseFrame > 0 slides each button toward the edge by
                        // slideOffsets * poseFrame / 100.
                        int x = pointPositions[i][0] + slideOffsets[i][0] * poseFrame / 100;
                        int y = pointPositions[i][1] + slideOffsets[i][1] * poseFrame / 100;
                        // Key digits appear only at rest and only without pointer input.
                        if (poseFrame == 0 && !GameScreen3.hasPointerEvents) {
                            Fonts.smallFont.drawText(g, new StringBuffer().append(slotKeys[i]).toString(),
                                    pointPositions[i][0] - pointSize / 2 + 9, pointPositions[i][1], 0);
                        }
                        InventorySlot slot = Player2.skillSlots[Player2.skillSet][i];
                        boolean locked = false;
                        // Slot 2 shows the lock when the map is open or the current target cannot
                        // be attacked.
                        if (i == 2 && (GameScreen3.currentMap.isOpen()
                                || !GameWorld.localPlayer.canAttackTarget(GameWorld.target))) {
                            locked = true;
                        }
                        if (Player2.inMenu) {
                            g.drawImage(PanelPainter.skillFrame, x, y, 3);
                        } else if (GameScreen3.hasPointerEvents) {
                            int row = 0;
                            if (selectTimer > 0 && selectedTarget == slotKeys[i]) {
                                row = 1;
                            }
                            drawPointIcon(g, slot, x, y, locked);
                            // The overlay marks a slot that has no widget, an empty stack, or a
                            // lock. Slot 2 in pad mode uses its own sheet.
                            if (slot.widget == null || slot.widget.stackCount == 0 || locked) {
                                if (i == 2 && mode == 0) {
                                    g.drawRegion(fireSprites[1], 0, row * 50, 50, 50, 0, x, y, 3);
                                } else {
                                    g.drawRegion(fireSprites[0], 0, row * 50, 50, 50, 0, x, y, 3);
                                }
                            }
                        } else {
                            drawPointIcon(g, slot, x, y, locked);
                            g.drawImage(PanelPainter.skillFrame, x, y, 3);
                        }
                    }
                    // Quick slots show only with a route, outside the open map and under pointer
                    // input; an empty quick slot draws nothing.
                    if (!GameScreen3.currentMap.isOpen() && GameScreen3.hasPointerEvents && GameWorld.hasRoute) {
                        for (int i = 0; i < extraPositions.length; i++) {
                            int x = extraPositions[i][0];
                            int y = extraPositions[i][1];
                            if (GameScreen3.hasPointerEvents) {
                                int row = 0;
                                if (selectTimer > 0 && selectedTarget == i + 200) {
                                    row = 1;
                                }
                                InventorySlot quickSlot;
                                if ((quickSlot = Player2.quickSlots[i]) != null) {
                                    drawPointIcon(g, quickSlot, x, y, false);
                                    g.drawRegion(fireSprites[2], 0, row * 50, 50, 50, 0, x, y, 3);
                                }
                            }
                        }
                    }
                }
                // Trade pieces appear while Player2.pendingTargets is non-empty. drawTradeCards()
                // clears it at the end of its flashing phase.
                if (Player2.pendingTargets != null && Player2.pendingTargets.length > 0 && !Player2.inMenu
                        && !GameScreen3.currentMap.isOpen()) {
                    drawTradeCards(g);
                }
            }
        }
        // Button visibility matches handleInput(): button 2 is hidden on an open map once
        // waitTimer is 0, and button 5 needs a pending action. Button 0 is not drawn here but is
        // still hit-tested.
        if (GameScreen3.hasPointerEvents) {
            for (int i = 0; i < buttonPositions.length; i++) {
                if (i != 0 && (i != 2 || !GameScreen3.currentMap.isOpen() || waitTimer > 0)
                        && (i != 5 || GameWorld.localPlayer.pendingAction != null)) {
                    int row = 0;
                    if (selectTimer > 0 && selectedTarget == i + 100) {
                        row = 1;
                    }
                    // Button 2 is also hidden while the player's state is 4.
                    if (GameWorld.localPlayer.state != 4 || i != 2) {
                        int x = buttonPositions[i][0];
                        int y = buttonPositions[i][1];
                        // While TabMenu.changed, button 5 bobs by timerBadge.remaining and its
                        // status icon blinks on 5 frames out of every 10.
                        if (i == 5 && TabMenu.changed) {
                            g.drawRegion(otherSprites[i], 0, row * buttonSizes[i][1], buttonSizes[i][0], buttonSizes[i][1], 0, x,
                                    y + timerBadge.remaining, 0);
                            if (GameScreen3.frameCounter % 10 < 5) {
                                g.drawImage(FriendPanel.statusIcon, x, y + 3 + timerBadge.remaining, 0);
                            }
                        } else {
                            g.drawRegion(otherSprites[i], 0, row * buttonSizes[i][1], buttonSizes[i][0], buttonSizes[i][1], 0, x,
                                    y, 0);
                        }
                    }
                }
            }
        }
        // Buff icons draw only while the main scene is the client state. The non-pointer item rows
        // draw here instead of at the top.
        if (GameScreen3.mainScene == GameScreen3.clientState) {
            drawBottomHud(g);
            if (!GameScreen3.hasPointerEvents) {
                drawItemRows(g);
            }
        }
        // drawPointRing() also advances poseFrame, so the swap only progresses while render() is
        // being called.
        if (poseFrame > 0) {
            drawPointRing(g);
        }
    }

    /**
     * Draws rankEntries with their counts. When spectating they form a row 28 px apart under the
     * menu button; otherwise a column 12 px apart around x 102-115. A null entry ends the list.
     */
    public static void drawItemList(GfxContext g) {
        if (rankEntries == null) {
            return;
        }
        int y = 9 + GameWorld.topOffset;
        if (GameWorld.spectating) {
            int rowY = menuButtonY + 22 + GameWorld.topOffset;
            for (int i = 0; i < rankEntries.length; i++) {
                if (rankEntries[i] == null) {
                    return;
                }
                g.drawImage(PanelPainter.itemSlotBg, 22 + i * 28, rowY, 3);
                rankEntries[i].drawIcon(g, 12 + i * 28, rowY, 11, 0);
                PanelPainter.drawBoldText(g, new StringBuffer().append(rankEntries[i].count).toString(), 25 + i * 28,
                        rowY - 5, 2, (int) rankEntries[i].subType);
            }
            return;
        }
        for (int i = 0; i < rankEntries.length; i++) {
            if (rankEntries[i] == null) {
                return;
            }
            g.drawImage(PanelPainter.itemSlotBg, 112, y + 12 * i, 3);
            rankEntries[i].drawIcon(g, 102, y + 12 * i, 11, 0);
            PanelPainter.drawBoldText(g, new StringBuffer().append(rankEntries[i].count).toString(), 115,
                    y + 12 * i - 5, 2, (int) rankEntries[i].subType);
        }
    }

    /**
     * Cuts the lit arrow for pad index idx from moveSprites[1]. Left (0,34) and right (63,34) are
     * 38x34, up (34,0) and down (34,63) are 34x38, each centred on movePositions[idx]. Any other
     * index draws nothing.
     */
    public static void drawMoveArrow(GfxContext g, int idx) {
        if (idx == 0) {
            g.drawRegion(moveSprites[1], 0, 34, 38, 34, 0, movePositions[idx][0], movePositions[idx][1], 3);
            return;
        }
        if (idx == 1) {
            g.drawRegion(moveSprites[1], 63, 34, 38, 34, 0, movePositions[idx][0], movePositions[idx][1], 3);
            return;
        }
        if (idx == 2) {
            g.drawRegion(moveSprites[1], 34, 0, 34, 38, 0, movePositions[idx][0], movePositions[idx][1], 3);
            return;
        }
        if (idx == 3) {
            g.drawRegion(moveSprites[1], 34, 63, 34, 38, 0, movePositions[idx][0], movePositions[idx][1], 3);
        }
    }

    /**
     * Draws HP and MP bars, border and level for each player: team 1 down the left and team 2 down
     * the right, one row every 30 px by slotIndex. The border animation is loaded on first use, so
     * no border is drawn on that frame.
     */
    public static void drawRankList(GfxContext g) {
        int x = GameScreen2.screenWidth - 20;
        for (int i = 0; i < GameWorld.players.size(); i++) {
            Actor3 player = (Actor3) GameWorld.players.get(i);
            if (player.team == 1) {
                drawCardPanel(g, (byte) 1, player.hp, player.hpMax, 27, 15 + player.slotIndex * 30 - 8, 0, 9, 66, 0, false,
                        player.hpBonus, false, 0);
                drawCardPanel(g, (byte) 2, player.mp, player.mpMax, 27, 15 + player.slotIndex * 30 + 11 - 8, 0, 9, 66, 0,
                        false, 0, false, 0);
                if (PanelPainter.borderAnim == null) {
                    PanelPainter.borderAnim = new Animation(SizedImage.loadScaled("/interface/border.png"), 26, 26);
                } else {
                    PanelPainter.borderAnim.draw(0, 18, 15 + player.slotIndex * 30 + 2, 0, 3, g);
                }
                player.drawLevel(g, 18, 15 + player.slotIndex * 30 - 2, 2);
                Fonts.labelFont.drawText(g, new StringBuffer().append(player.level).toString(), 26,
                        15 + player.slotIndex * 30 + 2, 2);
            } else if (player.team == 2) {
                drawCardPanel(g, (byte) 1, player.hp, player.hpMax, x - 7 - 66, 15 + player.slotIndex * 30 - 8, 0, 9, 66, 0,
                        true, player.hpBonus, false, 0);
                drawCardPanel(g, (byte) 2, player.mp, player.mpMax, x - 7 - 66, 15 + player.slotIndex * 30 + 11 - 8, 0, 9,
                        66, 0, true, 0, false, 0);
                if (PanelPainter.borderAnim == null) {
                    PanelPainter.borderAnim = new Animation(SizedImage.loadScaled("/interface/border.png"), 26, 26);
                } else {
                    PanelPainter.borderAnim.draw(0, x + 2, 15 + player.slotIndex * 30 + 2, 0, 3, g);
                }
                player.drawLevel(g, x + 2, 15 + player.slotIndex * 30 - 2, 0);
                Fonts.labelFont.drawText(g, new StringBuffer().append(player.level).toString(), x - 6,
                        15 + player.slotIndex * 30 + 2, 2);
            }
        }
    }

    /**
     * Draws the row of trade pieces for Player2.pendingTargets in one of three phases: flashing
     * (dotsDone false), reveal (pendingHits > 0) and steady. The first and last piece use the left
     * and right cap cuts of PanelPainter.pieceSlots and the rest the middle cut. Each phase
     * advances its own counters here, so the animation moves once per draw.
     */
    private static void drawTradeCards(GfxContext g) {
        short[] targets;
        int total = (targets = Player2.pendingTargets).length;
        int step = dotSize;
        int y = listY;
        // In PvP the row sits one piece lower.
        if (isPvpMode()) {
            y += dotSize;
        }
        // Flashing phase: pieces up to currentDot blink two frames on and two off, and currentDot
        // gains one per frame. After total + 6 frames everything resets and pendingTargets is
        // cleared, which also stops render() calling here.
        if (!dotsDone) {
            for (int i = 0; i < total; i++) {
                // Centring example: 3 pieces of 17 px sit at offsets -17, 0 and +17; 4 pieces sit
                // at -26, -9, 8 and 25.
                int cx = centerX + i * step - total / 2 * step - total % 2 * step / 2 + step / 2;
                int srcX = dotSize;
                if (i == 0) {
                    srcX = 0;
                } else if (i == total - 1) {
                    srcX = dotSize << 1;
                }
                g.drawRegion(PanelPainter.pieceSlots, srcX, 0, dotSize, dotSize, 0, cx - dotSize / 2, y - dotSize / 2, 0);
                if (i <= currentDot && dotTick % 4 < 2) {
                    g.setColor(-1891261);
                    g.fillRect(cx - dotSize / 2 + 2, y - dotSize / 2 + 2, dotSize - 4, dotSize - 4);
                }
            }
            dotTick++;
            if (currentDot < total) {
                currentDot++;
            }
            if (dotTick >= total + 6) {
                dotTick = 0;
                currentDot = -1;
                dotsDone = true;
                Player2.pendingTargets = null;
                Player2.lastHitIndex = -1;
            }
            return;
        }
        // Reveal phase: the piece at currentDot is filled solid and earlier ones show their icon.
        // The phase ends once currentDot passes the last piece.
        if (pendingHits > 0) {
            pendingHits--;
            for (int i = 0; i < total; i++) {
                int cx = centerX + i * step - total / 2 * step - total % 2 * step / 2 + step / 2;
                int srcX = dotSize;
                if (i == 0) {
                    srcX = 0;
                } else if (i == total - 1) {
                    srcX = dotSize << 1;
                }
                g.drawRegion(PanelPainter.pieceSlots, srcX, 0, dotSize, dotSize, 0, cx - dotSize / 2, y - dotSize / 2, 0);
                if (i == currentDot) {
                    g.setColor(-1);
                    g.fillRect(cx - dotSize / 2, y - dotSize / 2, dotSize, dotSize);
                }
                if (i < currentDot) {
                    IconPainter.drawIcon(g, cx, y, targets[i], (byte) 0);
                }
            }
            if (++currentDot > total) {
                pendingHits = 0;
                currentDot = -1;
            }
            return;
        }
        // Steady phase: pieces up to Player2.lastHitIndex get the done overlay and the next one
        // gets the cursor. A piece equal to currentDot plays dotAnim for 8 draws (frames 0-3, two
        // draws each) instead of its icon.
        for (int i = 0; i < total; i++) {
            int cx = centerX + i * step - total / 2 * step - total % 2 * step / 2 + step / 2;
            int srcX = dotSize;
            if (i == 0) {
                srcX = 0;
            } else if (i == total - 1) {
                srcX = dotSize << 1;
            }
            g.drawRegion(PanelPainter.pieceSlots, srcX, 0, dotSize, dotSize, 0, cx - dotSize / 2, y - dotSize / 2, 0);
            if (i == currentDot) {
                PanelPainter.dotAnim.draw(dotFrame / 2, cx, y, 0, 3, g);
                if (++dotFrame / 2 >= 4) {
                    currentDot = -1;
                    dotFrame = 0;
                }
            } else {
                IconPainter.drawIcon(g, cx, y, targets[i], (byte) 0);
                if (i <= Player2.lastHitIndex) {
                    g.drawRegion(PanelPainter.pieceDone, 0, 0, dotSize, dotSize, 0, cx - dotSize / 2, y - dotSize / 2, 0);
                }
                if (i == Player2.lastHitIndex + 1) {
                    g.drawImage(PanelPainter.pieceCursor, cx, y, 3);
                }
            }
        }
    }

    /**
     * Draws the incoming skill buttons moving from mirrorPositions back toward pointPositions. At
     * poseFrame == poseDuration the shift equals the full doubled distance, so they arrive
     * exactly. After the last frame poseFrame returns to 0 and Player2.skillSet flips between 0
     * and 1.
     */
    private void drawPointRing(GfxContext g) {
        for (int i = 0; i < pointPositions.length; i++) {
            int x = mirrorPositions[i][0] - slideOffsets[i][0] * poseFrame / 100;
            int y = mirrorPositions[i][1] - slideOffsets[i][1] * poseFrame / 100;
            InventorySlot slot = Player2.skillSlots[Player2.skillSet][i];
            if (GameScreen3.hasPointerEvents) {
                int row = 0;
                if (selectTimer > 0 && selectedTarget == slotKeys[i]) {
                    row = 1;
                }
                drawPointIcon(g, slot, x, y, false);
                if (slot.widget == null || slot.widget.stackCount == 0) {
                    if (i == 2 && mode == 0) {
                        g.drawRegion(fireSprites[1], 0, row * 50, 50, 50, 0, x, y, 3);
                    } else {
                        g.drawRegion(fireSprites[0], 0, row * 50, 50, 50, 0, x, y, 3);
                    }
                }
            } else {
                drawPointIcon(g, slot, x, y, false);
                g.drawImage(PanelPainter.skillFrame, x, y, 3);
            }
        }
        poseFrame++;
        if (poseFrame >= poseDuration) {
            poseFrame = 0;
            Player2.skillSet = (byte) (Player2.skillSet == 0 ? 1 : 0);
        }
    }

    /**
     * Draws a slot's icon at (x, y): a lock bobbing 0-2 px when blank, otherwise the widget (with
     * its stack count) or the item icon. The BuffIcon overlay is keyed by the widget's iconType,
     * the item's spriteOffset, or -1 for an empty slot.
     */
    private static void drawPointIcon(GfxContext g, InventorySlot slot, int x, int y, boolean blank) {
        if (blank) {
            PanelPainter.lockAnim.draw(2, x, y - 2 + GameScreen3.frameCounter / 5 % 3, 0, 3, g);
            return;
        }
        if (slot.widget != null) {
            slot.widget.draw(g, x, y, slot.widget.stackCount);
        } else if (slot.item != null) {
            slot.item.drawIcon(g, x, y, 20, 0);
        }
        int skillId;
        if (slot.widget != null) {
            skillId = slot.widget.iconType;
        } else if (slot.item != null) {
            skillId = slot.item.spriteOffset;
        } else {
            skillId = -1;
        }
        BuffIcon.getIcon(skillId).draw(g, x - 10, y - 10, 20);
    }

    /**
     * Draws the local player's card. With flag it draws a background (infoNewIcon on map type 7 in
     * the client state, a plain box in low graphics, else card art) and the portrait; without flag
     * the bars shift 19 px left. It then draws HP and MP bars, a "level + percent" line and a
     * 65-px progress strip with ticks every 13 px.
     */
    public static void drawTradeCard(GfxContext g, int x, int y, boolean flag, Fonts font) {
        if (GameScreen3.touchMode) {
            x += 5;
        }
        SizedImage icon;
        if (GameWorld.localPlayer.level == 100) {
            icon = highlightIcon;
        } else {
            icon = defaultIcon;
        }
        if (flag) {
            if (GameScreen3.mainScene == GameScreen3.clientState && GameMap.mapType == 7) {
                if (infoNewIcon == null) {
                    infoNewIcon = ImageLoader.load("/infonew.png");
                }
                g.drawImage(infoNewIcon, x, y, 0);
            } else if (!GameScreen3.lowGraphics) {
                g.drawImage(cardBg, x, y, 0);
                g.drawImage(cardBorder, x + 3, y + 20, 0);
                g.drawRegion(cardBorder, 0, 0, 23, 23, 3, x + 66, y + 2, 0);
            } else {
                g.setColor(-530490);
                g.fillRect(x + 2, y, 88, 45);
            }
            g.drawImage(icon, x + 7, y + 7, 0);
            y += 7;
        } else {
            x -= 19;
        }
        // The HP bar shines when hasRed and the MP bar when hasBlue, both set by drawBottomHud().
        drawCardPanel(g, (byte) 1, GameWorld.localPlayer.hp, GameWorld.localPlayer.hpMax, x + 18, y, 0, 9, 66, 0, false,
                GameWorld.localPlayer.hpBonus, hasRed, GameWorld.localPlayer.shield);
        y += 11;
        drawCardPanel(g, (byte) 2, GameWorld.localPlayer.mp, GameWorld.localPlayer.mpMax, x + 18, y, 0, 9, 66, 0, false, 0,
                hasBlue, 0);
        y += 8;
        int bar;
        // At level 100 it shows levelDisplay and rate, otherwise level and potential, both in
        // tenths of a percent. Example: potential 457 reads "+ 45,7%" and gives 45 * 65 / 100 = 29
        // px of strip.
        if (GameWorld.localPlayer.level == 100) {
            font.drawText(g, new StringBuffer(String.valueOf(GameWorld.localPlayer.levelDisplay)).append(" + ")
                    .append(GameWorld.localPlayer.rate / 10).append(",").append(GameWorld.localPlayer.rate % 10)
                    .append("%").toString(), x + 20, y, 0);
            y += 10;
            bar = GameWorld.localPlayer.rate / 10 * 65 / 100;
        } else {
            font.drawText(g, new StringBuffer(String.valueOf(GameWorld.localPlayer.level)).append(" + ")
                    .append(GameWorld.localPlayer.potential / 10).append(",").append(GameWorld.localPlayer.potential % 10)
                    .append("%").toString(), x + 20, y, 0);
            y += 10;
            bar = GameWorld.localPlayer.potential / 10 * 65 / 100;
        }
        // Values past 100% are held at the full 65 px.
        if (bar > 65) {
            bar = 65;
        }
        g.setColor(-15519213);
        g.fillRect(x + 18, y, 65, 2);
        if (bar > 0) {
            g.setColor(-13263058);
            g.fillRect(x + 18, y, bar, 2);
        }
        for (int i = 1; i < 5; i++) {
            g.setColor(-1);
            g.fillRect(x + 18 + i * 13, y, 1, 2);
        }
    }

    /**
     * One-row version of the card on a 320-px bar: portrait cuts beside the HP and MP bars placed
     * side by side, then three currency icons and amounts starting 165 px right.
     */
    public static void drawTopBar(GfxContext g, int x, int y) {
        SizedImage sprite;
        if (GameWorld.localPlayer.level == 100) {
            sprite = highlightIcon;
        } else {
            sprite = defaultIcon;
        }
        PanelPainter.drawTwoToneBox(g, x, y, 320, 15, (byte) 1, 4);
        g.drawRegion(sprite, 0, 0, 10, 11, 0, x + 8, y + 9, 3);
        drawCardPanel(g, (byte) 1, GameWorld.localPlayer.hp, GameWorld.localPlayer.hpMax, x + 15, y + 3, 0, 9, 66, 0, false,
                GameWorld.localPlayer.hpBonus, hasRed, GameWorld.localPlayer.shield);
        g.drawRegion(sprite, 0, 11, 10, 11, 0, x + 17 + 70, y + 9, 3);
        drawCardPanel(g, (byte) 2, GameWorld.localPlayer.mp, GameWorld.localPlayer.mpMax, x + 15 + 10 + 70, y + 3, 0, 9, 66,
                0, false, 0, hasBlue, 0);
        x += 165;
        y += 7;
        PanelPainter.currencyIcons.draw(0, x + barXOffset + PanelPainter.currencyIcons.frameWidth / 2 - 3, y, 0, 3, g);
        PanelPainter.currencyIcons.draw(1, x + barXOffset + PanelPainter.currencyIcons.frameWidth / 2 + 45, y, 0, 3, g);
        PanelPainter.currencyIcons.draw(7, x + barXOffset + PanelPainter.currencyIcons.frameWidth / 2 + 90, y, 0, 3, g);
        if (GameWorld.localPlayer != null) {
            Fonts.statFont.drawText(g, new StringBuffer(" ").append(PanelPainter.formatAmount(Player2.clockTicks)).toString(),
                    x + barXOffset + PanelPainter.currencyIcons.frameWidth - 4, y - 5, 0);
            Fonts.rankFont.drawText(g,
                    new StringBuffer(" ").append(PanelPainter.formatDecimal((long) GameWorld.localPlayer.goldA)).toString(),
                    x + barXOffset + PanelPainter.currencyIcons.frameWidth + 45, y - 5, 0);
            Fonts.levelFont.drawText(g,
                    new StringBuffer(" ").append(PanelPainter.formatAmount((long) GameWorld.localPlayer.goldB)).toString(),
                    x + barXOffset + PanelPainter.currencyIcons.frameWidth + 91, y - 5, 0);
        }
    }

    /**
     * Draws the head-to-head header for two players: mirrored frames, the centre badge with
     * pvpPanel's timer, and for each side an HP bar (type 96 at level 100, else 98) and an MP bar
     * (type 97). The first call only loads the icons and returns without drawing.
     */
    public static void drawCompare(GfxContext g, Actor3 left, Actor3 right) {
        int cx = GameScreen2.centerX;
        if (pvpIcons == null) {
            loadPvpIcons();
            return;
        }
        g.drawImage(pvpIcons[0], cx - 84, 30, 3);
        g.drawRegion(pvpIcons[0], 0, 0, 129, 40, 2, cx + 84, 30, 3);
        g.drawImage(pvpIcons[4], cx, 18, 3);
        pvpPanel.draw(g, Fonts.barFont, cx + 1, 13);
        if (left != null) {
            drawCardPanel(g, left.level == 100 ? (byte) 96 : (byte) 98, left.hp, left.hpMax, cx - 110, 14, 0, 9, 87, 0,
                    false, left.hpBonus, true, 0);
            drawCardPanel(g, (byte) 97, left.mp, left.mpMax, cx - 112 + 5, 28, 0, 9, 50, 4, false, 0, true, 0);
            left.drawLevel(g, cx - 130, 26, 2);
            if (left.level < 100) {
                PanelPainter.drawCenteredShadowText(g, new StringBuffer(String.valueOf(left.level)).toString(), cx - 116, 36,
                        (byte) 0);
            } else {
                PanelPainter.drawCenteredShadowText(g, new StringBuffer(String.valueOf(left.levelDisplay)).toString(),
                        cx - 115, 36, (byte) 5);
            }
        }
        if (right != null) {
            drawCardPanel(g, right.level == 100 ? (byte) 96 : (byte) 98, right.hp, right.hpMax, cx + 24, 14, 0, 9, 87, 0,
                    true, right.hpBonus, true, 0);
            drawCardPanel(g, (byte) 97, right.mp, right.mpMax, cx + 57, 28, 0, 9, 50, 4, true, 0, true, 0);
            right.drawLevel(g, cx + 130, 26, 0);
            if (right.level < 100) {
                PanelPainter.drawCenteredShadowText(g, new StringBuffer(String.valueOf(right.level)).toString(), cx + 116, 36,
                        (byte) 0);
            } else {
                PanelPainter.drawCenteredShadowText(g, new StringBuffer(String.valueOf(right.levelDisplay)).toString(),
                        cx + 117, 36, (byte) 5);
            }
        }
        // Score pips, maxBars per side and 8 px apart. Pip source rows are 0 for empty, 7 for a
        // lit right score and 14 for a lit left score. When left.element is 4 the two sets of pips
        // swap sides.
        if (maxBars > 0 && left != null && right != null) {
            for (int i = 1; i <= maxBars; i++) {
                if (left.element == 4) {
                    g.drawRegion(pvpIcons[3], 0, pvpPanel.leftScore >= i ? 14 : 0, 7, 7, 0, cx - 9 - (i << 3), 30, 3);
                    g.drawRegion(pvpIcons[3], 0, pvpPanel.rightScore >= i ? 7 : 0, 7, 7, 0, cx + 9 + (i << 3), 30, 3);
                } else {
                    g.drawRegion(pvpIcons[3], 0, pvpPanel.leftScore >= i ? 14 : 0, 7, 7, 0, cx + 9 + (i << 3), 30, 3);
                    g.drawRegion(pvpIcons[3], 0, pvpPanel.rightScore >= i ? 7 : 0, 7, 7, 0, cx - 9 - (i << 3), 30, 3);
                }
            }
        }
    }

    public static void loadPvpIcons() {
        pvpIcons = new SizedImage[5];
        for (int i = 0; i < pvpIcons.length; i++) {
            pvpIcons[i] = SizedImage.loadScaled(new StringBuffer("/interface/pvpnew").append(i).append(".png").toString());
        }
    }

    /**
     * Draws currency bar kind 0 or 1 at y + barY, or at y when fixed. An unfixed bar lying wholly
     * above the top edge is skipped. Every call also moves barY, so the slide runs only while this
     * is drawn.
     */
    public static void drawBarRow(GfxContext g, int x, int y, boolean fixed, int kind) {
        if (kind == 0) {
            if (fixed || y + barY + 18 > 0) {
                int rowY = y + barY;
                if (fixed) {
                    rowY = y;
                }
                PanelPainter.drawTwoToneBox(g, x, rowY, barWidth, 18, (byte) 1, 4);
                rowY += 9;
                PanelPainter.currencyIcons.draw(0, x + barXOffset + PanelPainter.currencyIcons.frameWidth / 2 - 3, rowY, 0, 3, g);
                PanelPainter.currencyIcons.draw(1, x + barXOffset + PanelPainter.currencyIcons.frameWidth / 2 + 45, rowY, 0, 3, g);
                PanelPainter.currencyIcons.draw(7, x + barXOffset + PanelPainter.currencyIcons.frameWidth / 2 + 90, rowY, 0, 3, g);
                if (GameWorld.localPlayer != null) {
                    Fonts.statFont.drawText(g,
                            new StringBuffer(" ").append(PanelPainter.formatAmount(Player2.clockTicks)).toString(),
                            x + barXOffset + PanelPainter.currencyIcons.frameWidth - 4, rowY - 5, 0);
                    Fonts.rankFont.drawText(g,
                            new StringBuffer(" ").append(PanelPainter.formatDecimal((long) GameWorld.localPlayer.goldA))
                                    .toString(), x + barXOffset + PanelPainter.currencyIcons.frameWidth + 45, rowY - 5, 0);
                    Fonts.levelFont.drawText(g,
                            new StringBuffer(" ").append(PanelPainter.formatAmount((long) GameWorld.localPlayer.goldB))
                                    .toString(), x + barXOffset + PanelPainter.currencyIcons.frameWidth + 91, rowY - 5, 0);
                }
            }
        } else if (kind == 1 && (fixed || y + barY + 18 > 0)) {
            int rowY = y + barY;
            if (fixed) {
                rowY = y;
            }
            PanelPainter.drawTwoToneBox(g, x, rowY, barWidth, 18, (byte) 1, 3);
            rowY += 9;
            PanelPainter.currencyIcons.draw(2, x + barXOffset + PanelPainter.currencyIcons.frameWidth / 2, rowY, 0, 3, g);
            PanelPainter.currencyIcons.draw(3, x + barXOffset + PanelPainter.currencyIcons.frameWidth / 2 + 45, rowY, 0, 3, g);
            PanelPainter.currencyIcons.draw(4, x + barXOffset + PanelPainter.currencyIcons.frameWidth / 2 + 93, rowY, 0, 3, g);
            if (GameWorld.localPlayer != null) {
                Fonts.statFont.drawText(g, new StringBuffer(" ").append(Player2.currencyAmount2).toString(),
                        x + barXOffset + PanelPainter.currencyIcons.frameWidth, rowY - 5, 0);
                Fonts.statFont.drawText(g, new StringBuffer(" ").append(Player2.currencyAmount3).toString(),
                        x + barXOffset + PanelPainter.currencyIcons.frameWidth + 45, rowY - 5, 0);
                Fonts.statFont.drawText(g, new StringBuffer(" ").append(Player2.currencyAmount4).toString(),
                        x + barXOffset + PanelPainter.currencyIcons.frameWidth + 93, rowY - 5, 0);
            }
        }
        // slide the bar in while the hold timer runs, then back out
        if (barHoldTimer > 0) {
            barHoldTimer--;
            // Example: from -25 the bar reaches 0 after five calls (+5 each). Going out it drops 3
            // per call and is clamped at -25 on the ninth.
            if (barY < 0 && (barY += 5) > 0) {
                barY = 0;
            }
        } else if (barY > -25 && (barY -= 3) < -25) {
            barY = -25;
        }
    }

    /**
     * Draws up to ten live buffs from rewardList into consecutive slotPositions, skipping expired
     * ones so no gaps appear. Type 4 buffs set hasRed or hasBlue by effectType; type 9 buffs also
     * show their time left.
     */
    private static void drawBottomHud(GfxContext g) {
        hasRed = false;
        hasBlue = false;
        int slot = 0;
        for (int i = 0; i < rewardList.size(); i++) {
            Item item;
            if (i < 10 && (item = (Item) rewardList.get(i)) != null && BuffIcon.getIcon(item.spriteOffset).remaining > 0) {
                if (item.type == 4) {
                    if (item.effectType == 1) {
                        hasRed = true;
                    }
                    if (item.effectType == 2) {
                        hasBlue = true;
                    }
                    item.drawIcon(g, slotPositions[slot][0], slotPositions[slot][1] - 4, 20, -4);
                    BuffIcon.getIcon(item.spriteOffset).draw(g, slotPositions[slot][0] - 10, slotPositions[slot][1] - 10 - 4, 20);
                } else if (item.type == 9) {
                    item.drawIcon(g, slotPositions[slot][0], slotPositions[slot][1] - 4, 20, 0);
                    g.drawImage(PanelPainter.itemSlotBg, slotPositions[slot][0], slotPositions[slot][1] + 10, 3);
                    BuffIcon icon = BuffIcon.getIcon(item.spriteOffset);
                    int textX = slotPositions[slot][0] - 11;
                    int textY = slotPositions[slot][1] - 1;
                    int seconds;
                    String text;
                    // A remaining value below 1000 shows tenths: 750 gives "0.7", while 4300 gives
                    // "4".
                    if ((seconds = icon.remaining / 1000) == 0) {
                        text = new StringBuffer("0.").append(icon.remaining % 1000 / 100).toString();
                    } else {
                        text = String.valueOf(seconds);
                    }
                    PanelPainter.fontForColor(item.subType).drawText(g, text, textX + 11, textY + 11 - 5, 2);
                }
                slot++;
            }
        }
    }

    /**
     * Draws the arrow over the target when it is not kind 0 or 1, not active and not dead. A
     * one-frame arrow bobs by frameCounter % 5. A multi-frame arrow steps flashIndex every third
     * frame up to its last frame and back down to 0.
     */
    public static void drawTargetPointer(GfxContext g) {
        if (GameWorld.target != null && GameWorld.target.kind != 0 && GameWorld.target.kind != 1
                && !GameWorld.target.isActive() && !GameWorld.target.dead) {
            Actor3 target = GameWorld.target;
            if (PanelPainter.targetArrow.frameCount == 1) {
                g.drawImage(PanelPainter.targetArrow.sprite, target.posX,
                        target.posY - target.nameHeight - target.knockback - target.bobOffset - GameScreen3.frameCounter % 5, 3);
                return;
            }
            if (flashUp) {
                if (GameScreen3.frameCounter % 3 == 0) {
                    flashIndex++;
                }
                if (flashIndex >= PanelPainter.targetArrow.frameCount - 1) {
                    flashUp = false;
                }
            } else {
                if (GameScreen3.frameCounter % 3 == 0) {
                    flashIndex--;
                }
                if (flashIndex <= 0) {
                    flashUp = true;
                }
            }
            PanelPainter.targetArrow.draw(flashIndex, target.posX,
                    target.posY - target.nameHeight - target.knockback - target.bobOffset - 3, 0, 3, g);
        }
    }

    /**
     * Draws the target's status bars at the top right, 5 px further in for touch mode, when the
     * target has a label or is kind 99.
     */
    public static void drawTargetInfo(GfxContext g) {
        if (GameWorld.target != null && !GameWorld.target.isActive()
                && (GameWorld.target.label.length() > 0 || GameWorld.target.getKind() == 99)) {
            int x = menuX - 2;
            if (GameScreen3.touchMode) {
                x -= 5;
            }
            int y = 4 + GameWorld.topOffset;
            GameWorld.target.drawStatusBars(g, x, y);
        }
    }

    /**
     * Draws a bar width x height filled by value/max, with an optional bonus segment and text.
     * type picks the colours: 2 and -2 share one set, 3 and 99-101 have their own, 102/104/106
     * come from pieceColors by tier, 103 adds a 1-px border, and others use the default. Types
     * 96-98 draw pvpIcons cuts instead of fills. mirrored fills from the right. textMode 0 shows
     * "value/max", 1 a formatted value, 2 and 3 shadowed text (2 shifted 10 px left), and 4 the
     * value alone.
     */
    public static void drawCardPanel(GfxContext g, byte type, int value, int max, int x, int y, int textOffset, int height,
            int width, int textMode, boolean mirrored, int bonus, boolean shine, int tier) {
        int shown = value;
        // textMode 1 scales the bar by value / 10.
        if (textMode == 1) {
            shown = value / 10;
        }
        int fillColor = -3145696;
        int backColor = -11325920;
        // Negative types keep the default colours except -2, and always fill from the left.
        if (type < 0) {
            if (MathUtil.abs(type) == 2) {
                fillColor = -14512428;
                backColor = -11970730;
            }
        } else if (type == 2) {
            fillColor = -14512428;
            backColor = -11970730;
        } else if (type == 3) {
            fillColor = -12990179;
            backColor = -15846905;
        } else if (type == 99) {
            backColor = -3145696;
            fillColor = -14644472;
        } else if (type == 100) {
            backColor = -14644472;
            fillColor = -13823279;
        } else if (type == 101) {
            backColor = -13823279;
            fillColor = -15219243;
        } else if (type != 102 && type != 104 && type != 106) {
            if (type == 103) {
                fillColor = -10561537;
                backColor = -13848338;
                g.setColor(-16755238);
                g.fillRect(x - 1, y - 1, width + 2, height + 2);
            } else if (type == 98 || type == 97 || type == 96) {
                fillColor = -10561537;
                backColor = -13848338;
            }
        } else {
            int tierIndex;
            // A tier / 10 outside the table falls back to row 0.
            if ((tierIndex = tier / 10) < 0 || tierIndex >= pieceColors.length) {
                tierIndex = 0;
            }
            // Below a tenth of max, the fill blinks to the third colour for 2 of every 5 frames.
            if (value < max / 10 && GameScreen3.frameCounter % 5 < 2) {
                fillColor = pieceColors[tierIndex][2];
            } else {
                fillColor = pieceColors[tierIndex][0];
            }
            backColor = pieceColors[tierIndex][1];
        }
        // The image-based types 96-98 skip the background fill.
        if (type != 98 && type != 97 && type != 96) {
            g.setColor(backColor);
            g.fillRect(x, y, width, height);
        }
        if (max > 0 && shown > 0) {
            int fillWidth;
            // Above a million, both sides are divided by 1000 first so shown * width cannot
            // overflow an int. Example: 5,000,000 of 10,000,000 at width 66 gives 5000 * 66 /
            // 10000 = 33.
            if (max > 1000000) {
                fillWidth = shown / 1000 * width / (max / 1000);
            } else {
                fillWidth = shown * width / max;
            }
            // Any positive value shows at least 1 px, and overfull values stop at the bar width.
            if (fillWidth <= 0) {
                fillWidth = 1;
            } else if (fillWidth > width) {
                fillWidth = width;
            }
            // The bonus segment is drawn first and the fill goes over it from the same side, so
            // only the part of the bonus beyond the fill stays visible.
            if (bonus > 0) {
                int bonusWidth;
                if (max > 1000000) {
                    bonusWidth = bonus / 1000 * width / (max / 1000);
                } else {
                    bonusWidth = bonus * width / max;
                }
                if (bonusWidth <= 0) {
                    bonusWidth = 1;
                } else if (bonusWidth > width) {
                    bonusWidth = width;
                }
                if (type != 98 && type != 97 && type != 96) {
                    g.setColor(0);
                    if (!mirrored) {
                        g.fillRect(x, y, bonusWidth, height);
                    } else {
                        g.fillRect(x + width - bonusWidth, y, bonusWidth, height);
                    }
                } else if ((type == 98 || type == 96) && bonusWidth > 0) {
                    if (!mirrored) {
                        g.drawRegion(pvpIcons[1], 0, height + height, bonusWidth, height, 0, x, y, 0);
                    } else {
                        g.drawRegion(pvpIcons[1], 0, height + height, bonusWidth, height, 2, x + (width - bonusWidth), y, 0);
                    }
                }
            }
            g.setColor(fillColor);
            if (type != 98 && type != 97 && type != 96) {
                if (type < 0) {
                    g.fillRect(x, y, fillWidth, height);
                } else {
                    if (!mirrored) {
                        g.fillRect(x, y, fillWidth, height);
                    } else {
                        g.fillRect(x + width - fillWidth, y, fillWidth, height);
                    }
                    if (type == 106) {
                        g.setColor(-656556);
                        if (!mirrored) {
                            g.fillRect(x, y, fillWidth, 1);
                        } else {
                            g.fillRect(x + width - fillWidth, y, fillWidth, 1);
                        }
                    }
                }
                // moving highlight stripe over the filled part
                if (shine && shown > redDots.length << 1) {
                    if (type == 1) {
                        if (redScroll + (redDots.length << 1) - 1 <= fillWidth) {
                            for (int i = 0; i < redDots.length; i++) {
                                g.setColor(redDots[i]);
                                int dotWidth = 2;
                                if (i == redDots.length - 1) {
                                    dotWidth = 1;
                                }
                                g.fillRect(x + (i << 1) + redScroll, y, dotWidth, height);
                            }
                        }
                        if ((redScroll += 2) + (redDots.length << 1) > width) {
                            redScroll = 0;
                        }
                    } else {
                        if (blueScroll + (blueDots.length << 1) - 1 <= fillWidth) {
                            for (int i = 0; i < blueDots.length; i++) {
                                g.setColor(blueDots[i]);
                                int dotWidth = 2;
                                if (i == blueDots.length - 1) {
                                    dotWidth = 1;
                                }
                                g.fillRect(x + (i << 1) + blueScroll, y, dotWidth, height);
                            }
                        }
                        if ((blueScroll += 2) + (blueDots.length << 1) > width) {
                            blueScroll = 0;
                        }
                    }
                }
            } else {
                int srcY = 0;
                int frame = 1;
                if (type == 96) {
                    srcY = height;
                }
                if (type == 97) {
                    frame = 2;
                }
                if (fillWidth > 0) {
                    if (!mirrored) {
                        g.drawRegion(pvpIcons[frame], 0, srcY, fillWidth, height, 0, x, y, 0);
                    } else {
                        g.drawRegion(pvpIcons[frame], 0, srcY, fillWidth, height, 2, x + (width - fillWidth), y, 0);
                    }
                }
            }
        }
        String maxText = String.valueOf(max);
        String valueText = String.valueOf(value);
        // Max text examples: 1,234,567,890 reads "1,2B", 2,500,000 reads "2,5M" and 150,000 reads
        // "150k". Exactly 1,000,000 is not over a million, so it reads "1000k". value only ever
        // gets the "k" form.
        if (max >= 1000000000) {
            maxText = new StringBuffer(String.valueOf(max / 1000000000)).append(",").append(max % 1000000000 / 100000000)
                    .append("B").toString();
        } else if (max > 1000000) {
            maxText = new StringBuffer(String.valueOf(max / 1000000)).append(",").append(max % 1000000 / 100000).append("M")
                    .toString();
        } else if (max >= 100000) {
            maxText = new StringBuffer(String.valueOf(max / 1000)).append("k").toString();
        }
        if (value >= 100000) {
            valueText = new StringBuffer(String.valueOf(value / 1000)).append("k").toString();
        }
        if (textMode == 0) {
            Fonts.barFont.drawText(g, new StringBuffer(String.valueOf(valueText)).append("/").append(maxText).toString(),
                    x + width / 2, y - 1 + textOffset + (height - 9) / 2, 2);
            return;
        }
        if (textMode == 1) {
            Fonts.barFont.drawText(g, Item.formatValue(value, (byte) 1), x + width / 2, y - 1 + textOffset + (height - 9) / 2,
                    2);
            return;
        }
        if (textMode == 2) {
            if (type == 104) {
                int textWidth = Fonts.measureFont.measureText(new StringBuffer(String.valueOf(valueText)).append("/")
                        .append(maxText).toString()) + 4;
                g.setColor(0);
                g.fillRect(x + width / 2 - 10 - textWidth / 2, y - 1 + textOffset + (height - 9) / 2, textWidth, 11);
            }
            PanelPainter.drawCenteredShadowText(g,
                    new StringBuffer(String.valueOf(valueText)).append("/").append(maxText).toString(), x + width / 2 - 10,
                    y - 1 + textOffset + (height - 9) / 2, (byte) 0);
            return;
        }
        if (textMode == 3) {
            PanelPainter.drawCenteredShadowText(g,
                    new StringBuffer(String.valueOf(valueText)).append("/").append(maxText).toString(), x + width / 2,
                    y - 1 + textOffset + (height - 9) / 2, (byte) 0);
            return;
        }
        if (textMode == 4) {
            Fonts.barFont.drawText(g, new StringBuffer(String.valueOf(valueText)).toString(), x + width / 2,
                    y - 1 + textOffset + (height - 9) / 2, 2);
        }
    }

    /**
     * Short form of value: 1,234,567 gives "1,23M" (1, then 2 and 3 from the next two digits),
     * 1,500,000,000 gives "1,5B" and 45,678 gives "45k". Values below 1000, including negatives,
     * come back unchanged.
     */
    public static String formatNumber(int value) {
        String s = String.valueOf(value);
        if (value >= 1000000000) {
            s = new StringBuffer(String.valueOf(value / 1000000000)).append(",").append(value % 1000000000 / 100000000)
                    .append("B").toString();
        } else if (value >= 1000000) {
            s = new StringBuffer(String.valueOf(value / 1000000)).append(",").append(value % 1000000 / 100000)
                    .append(value % 100000 / 10000).append("M").toString();
        } else if (value >= 1000) {
            s = new StringBuffer(String.valueOf(value / 1000)).append("k").toString();
        }
        return s;
    }

    /**
     * Formats seconds as HH:MM:SS with each field zero-padded to two digits; hours do not wrap at
     * 24. Example: 3725 gives "01:02:05", and any negative gives "00:00:00".
     */
    public static String formatTime(int seconds) {
        if (seconds < 0) {
            return "00:00:00";
        }
        String s = "";
        if (seconds / 60 / 60 < 10) {
            s = new StringBuffer(String.valueOf(s)).append("0").append(seconds / 60 / 60).toString();
        } else {
            s = new StringBuffer(String.valueOf(s)).append(seconds / 60 / 60).toString();
        }
        s = new StringBuffer(String.valueOf(s)).append(":").toString();
        if (seconds / 60 % 60 < 10) {
            s = new StringBuffer(String.valueOf(s)).append("0").append(seconds / 60 % 60).toString();
        } else {
            s = new StringBuffer(String.valueOf(s)).append(seconds / 60 % 60).toString();
        }
        s = new StringBuffer(String.valueOf(s)).append(":").toString();
        if (seconds % 60 < 10) {
            s = new StringBuffer(String.valueOf(s)).append("0").append(seconds % 60).toString();
        } else {
            s = new StringBuffer(String.valueOf(s)).append(seconds % 60).toString();
        }
        return s;
    }

    /**
     * Draws a tiled 12-px-high bar with "value/max" text. Full 10-px tiles cover the width and the
     * last tile is cut to fit: width 45 draws four full tiles and one of 5 px. Row 0 (or 2 with
     * highlight) is the empty tile and the next row the filled one. max must be non-zero, since it
     * divides value * width.
     */
    public static void drawMasteryBar(GfxContext g, int x, int y, int width, int value, int max, boolean highlight) {
        int color = -5204871;
        int row = 0;
        if (highlight) {
            color = -1319;
            row = 2;
        }
        if (PanelPainter.masteryBar == null) {
            PanelPainter.masteryBar = ImageLoader.loadAnimation("/interface/thong_thao_2.png", 10, 12);
        }
        g.setColor(color);
        g.fillRect(x - 1, y, width + 2, 12);
        // The tile loop runs (width - 1) / 10 + 1 times, and the final pass crops to (width - 1) %
        // 10 + 1 px.
        for (int i = 0; i <= (width - 1) / 10; i++) {
            if (i < (width - 1) / 10) {
                PanelPainter.masteryBar.draw(row, x + i * 10, y, 0, 0, g);
            } else {
                g.drawRegion(PanelPainter.masteryBar.sprite, 0, row * 12, (width - 1) % 10 + 1, 12, 0, x + i * 10, y, 0);
            }
        }
        int filled;
        if ((filled = value * width / max) < 0) {
            filled = 0;
        } else if (filled > width) {
            filled = width;
        }
        if (filled > 0) {
            for (int i = 0; i <= (filled - 1) / 10; i++) {
                if (i < (filled - 1) / 10) {
                    PanelPainter.masteryBar.draw(row + 1, x + i * 10, y, 0, 0, g);
                } else {
                    g.drawRegion(PanelPainter.masteryBar.sprite, 0, 12 + row * 12, (filled - 1) % 10 + 1, 12, 0, x + i * 10, y,
                            0);
                }
            }
        }
        Fonts.barFont.drawText(g, new StringBuffer(String.valueOf(value)).append("/").append(max).toString(),
                x + width / 2, y, 2);
    }

    /**
     * Draws a 100-px progress frame below (x, y + 15) with "a/b" text. The fill is a * 100 / b px,
     * held between 1 and 100, so each percent is one pixel. When a or b is zero or below, no fill
     * is drawn.
     */
    public static void drawPanelFrame(GfxContext g, int a, int b, int x, int y) {
        g.setColor(-11775147);
        g.fillRect(x - 5, y + 1 + 15, 104, 10);
        g.fillRect(x - 2, y - 2 + 15, 98, 16);
        g.setColor(-14078674);
        g.fillRect(x - 4, y + 15, 102, 12);
        g.fillRect(x - 4 + 1, y + 14, 100, 1);
        g.fillRect(x - 4 + 1, y + 15 + 12, 100, 1);
        g.setColor(-13749709);
        g.fillRect(x - 4 + 1, y + 15, 100, 12);
        if (b > 0 && a > 0) {
            int percent;
            if ((percent = a * 100 / b) <= 0) {
                percent = 1;
            } else if (percent > 100) {
                percent = 100;
            }
            g.setColor(-6437568);
            g.fillRect(x - 4 + 1, y + 15, percent, 12);
        }
        g.setColor(-14078674);
        g.fillRect(x - 3, y + 12 + 3, 1, 1);
        g.fillRect(x - 3, y + 14 + 12, 1, 1);
        g.fillRect(x + 100 - 4, y + 12 + 3, 1, 1);
        g.fillRect(x + 100 - 4, y + 14 + 12, 1, 1);
        Fonts.labelFont.drawText(g, new StringBuffer(String.valueOf(a)).append("/").append(b).toString(), x + 50 - 3,
                y + 15, 2);
    }

    /**
     * Handles one frame of pointer input in a fixed order: nearby-list pick, item-list tab, HUD
     * buttons, menu and toggle buttons and target close. Then, if no button took the tap, it
     * handles skill and quick slots, map sprites and finally tap-to-move or pad movement. Each
     * handler that acts sets GameScreen3.pointerTap false, so later handlers in the same call
     * ignore that tap.
     */
    public final void handleInput() {
        if (selectTimer > 0) {
            selectTimer--;
        }
        // The nearby list takes taps only while listTimer runs. Its rows sit in the 70 px at the
        // right edge, starting at y 60.
        if (listTimer > 0 && GameScreen3.pointerTap) {
            int rowH = GameScreen3.itemHeight + 8;
            for (int i = 0; i < nearbyPlayers.size(); i++) {
                if (GameScreen3.isPointerAt(GameScreen2.screenWidth - 70, 60 + rowH * i, 70, rowH)) {
                    GameScreen3.pointerTap = false;
                    Actor3 player;
                    if ((player = (Actor3) nearbyPlayers.get(i)) != null && !player.isActive()) {
                        GameWorld.target = player;
                        player.onRemove();
                        targetChosen = true;
                        listTimer = 0;
                    }
                    break;
                }
            }
        }
        // On map type 3 no HUD input is handled.
        if (GameMap.mapType != 3) {
            pointerActive = true;
            if (itemList != null && itemList.size() != 0) {
                if (GameScreen3.isPointerAt(GameScreen2.screenWidth - 14, GameScreen2.screenHeight / 2 - 35, 16, 40)) {
                    if (GameScreen3.pointerTap) {
                        GameScreen3.pointerTap = false;
                        buttonHeld = false;
                        slideActive = true;
                    } else if (GameScreen3.pointerDown || GameScreen3.dragStarted) {
                        buttonHeld = true;
                        holdTimer = 3;
                    }
                }
                // Any redraw request or press while the list is open (slideState 0) starts closing
                // it.
                if ((GameScreen3.needsRedraw || GameScreen3.pointerDown) && slideState == 0) {
                    slideActive = true;
                }
                if (holdTimer > 0) {
                    holdTimer--;
                }
                // Example: from 75 the step is -5, so 15 frames reach 0; from 0 the step is +5
                // back to 75. Steps of 5 from either end always land exactly on the other end, so
                // the clamps are only a guard.
                if (slideActive) {
                    if (slideState == 0) {
                        slideStep = 5;
                    }
                    if (slideState == 75) {
                        slideStep = -5;
                    }
                    slideState += slideStep;
                    if (slideState == 0 || slideState == 75) {
                        slideActive = false;
                    }
                    if (slideStep > 0 && slideState >= 75) {
                        slideState = 75;
                    } else if (slideStep < 0 && slideState <= 0) {
                        slideState = 0;
                    }
                }
            }
            // Hit boxes are 2 px larger on each side than the drawn button. A tap runs the button
            // and skips the rest of the loop, while a press only lights it.
            for (int i = 0; i < buttonPositions.length; i++) {
                if ((i != 2 || !GameScreen3.currentMap.isOpen() || waitTimer > 0)
                        && (i != 5 || GameWorld.localPlayer.pendingAction != null)
                        && GameScreen3.isPointerAt(buttonPositions[i][0] - 2, buttonPositions[i][1] - 2,
                                buttonSizes[i][0] + 4, buttonSizes[i][1] + 4)) {
                    if (GameScreen3.pointerTap) {
                        GameScreen3.pointerTap = false;
                        onMenuButton(i);
                        pointerActive = false;
                        break;
                    }
                    if (GameScreen3.pointerDown || GameScreen3.dragStarted) {
                        selectedTarget = i + 100;
                        selectTimer = 3;
                        break;
                    }
                }
            }
            // A press on the mail button lights code 106, and a tap runs onMenuButton(7).
            if (GameScreen3.isPointerAt(menuButtonX, menuButtonY - 3, 22, 22)) {
                if (GameScreen3.pointerTap) {
                    GameScreen3.pointerTap = false;
                    onMenuButton(7);
                    pointerActive = false;
                } else if (GameScreen3.pointerDown || GameScreen3.dragStarted) {
                    selectedTarget = 106;
                    selectTimer = 3;
                }
            }
            if (GameScreen3.isPointerAt(soundX, soundY - 3, 22, 22) && GameScreen3.pointerTap) {
                GameScreen3.pointerTap = false;
                onMenuButton(6);
                pointerActive = false;
            }
            GameUpdater.handleCloseClick();
            // A tap in the top-right 74x40 corner while the target is kind 0 or 2 calls the
            // target's onRemove().
            if (GameScreen3.isTappedIn(GameScreen2.screenWidth - 74, 0, 74, 40) && GameWorld.target != null
                    && (GameWorld.target.kind == 0 || GameWorld.target.kind == 2)) {
                GameScreen3.pointerTap = false;
                GameWorld.target.onRemove();
            }
            if (pointerActive) {
                // Slots take input only at rest, not during a swap.
                if (poseFrame == 0) {
                    for (int i = 0; i < pointPositions.length; i++) {
                        int sx = pointPositions[i][0] - pointSize / 2;
                        int sy = pointPositions[i][1] - pointSize / 2;
                        int size = pointSize;
                        if (GameScreen3.isPointerAt(sx, sy, size, size)) {
                            if (GameScreen3.pointerTap) {
                                InventorySlot slot;
                                // Tapping a slot holding a badge-free widget while nothing is
                                // targeted turns on auto attack before the slot is used.
                                if (GameWorld.target == null
                                        && (slot = Player2.skillSlots[Player2.skillSet][i]).widget != null
                                        && !slot.widget.hasBadge) {
                                    GameWorld.localPlayer.setAutoAttack(true);
                                }
                                GameScreen3.pointerTap = false;
                                Player2.selectedSkill = i;
                                GameWorld.localPlayer.useSkillSlot(i);
                                break;
                            }
                            if (GameScreen3.pointerDown || GameScreen3.dragStarted) {
                                selectedTarget = slotKeys[i];
                                selectTimer = 3;
                            }
                        }
                    }
                    if (!GameScreen3.currentMap.isOpen() && GameScreen3.hasPointerEvents && GameWorld.hasRoute) {
                        for (int i = 0; i < extraPositions.length; i++) {
                            int sx = extraPositions[i][0] - pointSize / 2;
                            int sy = extraPositions[i][1] - pointSize / 2;
                            int size = pointSize;
                            if (GameScreen3.isPointerAt(sx, sy, size, size) && GameScreen3.pointerTap) {
                                GameWorld.localPlayer.useQuickSlot(i);
                                selectedTarget = i + 200;
                                selectTimer = 3;
                                break;
                            }
                        }
                    }
                }
                // A tap within 28 px of a map sprite sends that sprite's position, then waits 20
                // frames. The sprite must lie within 48 px across and 72 px up or down of the
                // player, and the player needs HP, no script flag and state 0.
                if (hitCooldown <= 0) {
                    int px = GameScreen3.pointerX + Screen.cache.offsetX;
                    int py = GameScreen3.pointerY + Screen.cache.offsetY;
                    for (int i = 0; i < GameMap.sprites.size(); i++) {
                        Mover2 mover;
                        if (Actor3.distanceBetween((mover = (Mover2) GameMap.sprites.get(i)).x, mover.y, px, py) < 28
                                && MathUtil.abs(GameWorld.localPlayer.posX - mover.x) < 48
                                && MathUtil.abs(GameWorld.localPlayer.posY - mover.y) < 72
                                && GameWorld.localPlayer.hp > 0 && GameWorld.localPlayer.scriptFlag == 0
                                && GameWorld.localPlayer.state == 0) {
                            hitCooldown = 20;
                            MessageSender.getInstance();
                            MessageSender.sendShortPair((short) mover.x, (short) mover.y);
                        }
                    }
                } else {
                    hitCooldown--;
                }
                // Tap-to-move layout: a tap first tries to pick a target, then tries to walk to
                // the tapped tile.
                if (mode == 1) {
                    if (!Player2.inMenu) {
                        int px = GameScreen3.pointerX + Screen.cache.offsetX;
                        int py = GameScreen3.pointerY + Screen.cache.offsetY;
                        Actor3 picked = null;
                        if (GameScreen3.pointerTap && moveDelay == 0) {
                            walkingToTarget = false;
                            // A target is picked only when the tap lies within sightRange - 15 of
                            // the player, or at any distance in state 4.
                            if (Actor3.distanceBetween(px, py, GameWorld.localPlayer.posX, GameWorld.localPlayer.posY)
                                    <= Player2.sightRange - 15 || GameWorld.localPlayer.state == 4) {
                                picked = findNearestPlayer(px, py);
                            }
                            if (picked != null && picked.kind != 1) {
                                Player2.setAutoTarget(false);
                            }
                            if (picked != null) {
                                GameWorld.target = picked;
                                // A target within sightRange is engaged at once. Command 24 is
                                // issued toward it when it can be attacked, and any path still
                                // waiting is dropped.
                                if (Actor3.distanceBetween(picked.posX, picked.posY, GameWorld.localPlayer.posX,
                                        GameWorld.localPlayer.posY) <= Player2.sightRange
                                        && GameWorld.localPlayer.state != 4) {
                                    GameScreen3.pointerTap = false;
                                    GameWorld.target.interact();
                                    targetChosen = true;
                                    if (GameWorld.localPlayer.canAttackTarget(GameWorld.target)) {
                                        GameWorld.issueCommand((short) 24, 0, GameWorld.target.posX, GameWorld.target.posY,
                                                GameWorld.target.serverId, GameWorld.target.kind, (byte) 0, null);
                                        walkingToTarget = true;
                                    }
                                    walkPath = null;
                                }
                            }
                            int result;
                            // blocked tile: try three tiles in a row beside the tap point
                            if ((result = GameScreen3.currentMap.hitTest(px, py)) == -1 || result == 1) {
                                // Probes lie at x - 24, x and x + 24 on a row 24 px below the tap.
                                // For example, a tap at (300, 200) tries (276, 224), (300, 224)
                                // and then (324, 224), and the first free one becomes the walk
                                // target.
                                int tx = px - 24;
                                int ty = py + 24;
                                // When the mapHeight - 140 test passes, the probe row is taken 24
                                // px above the tap instead.
                                if (py + Screen.cache.offsetY > GameScreen3.currentMap.mapHeight - 140) {
                                    ty = py - 24;
                                }
                                for (int i = 0; i < 3; i++) {
                                    int probe;
                                    if ((probe = GameScreen3.currentMap.hitTest(tx + i * 24, ty)) != -1 && probe != 1) {
                                        px = tx + i * 24;
                                        py = ty;
                                        result = GameScreen3.currentMap.hitTest(px, py);
                                        break;
                                    }
                                }
                            }
                            if (result != -1 && result != 1 && GameWorld.localPlayer.state != 4) {
                                if (px > GameWorld.localPlayer.posX) {
                                    walkDir = 2;
                                } else {
                                    walkDir = 0;
                                }
                                // The path runs from the tapped tile to the player's tile with a
                                // limit of 100, and a longer result is dropped.
                                walkPath = GameScreen3.currentMap.findPath(px / GameMap.tileSize, py / GameMap.tileSize,
                                        GameWorld.localPlayer.posX / GameMap.tileSize,
                                        GameWorld.localPlayer.posY / GameMap.tileSize, 100, GameWorld.localPlayer);
                                targetX = px;
                                targetY = py;
                                if (walkPath != null && walkPath.length > 100) {
                                    walkPath = null;
                                }
                                // moveDelay 2 drops to 1 below in this same call, so the path is
                                // handed over on the next call. Until then the moveDelay == 0 test
                                // above ignores new taps.
                                moveDelay = 2;
                            } else {
                                walkPath = null;
                                if (nearbyPlayers.size() > 0) {
                                    GameScreen3.pointerTap = false;
                                }
                            }
                        }
                        if (moveDelay > 0) {
                            if (moveDelay == 1 && walkPath != null && GameWorld.localPlayer.state != 4
                                    && GameWorld.localPlayer.state != 2) {
                                // Replacing a path still in progress marks the player with
                                // pendingFlag 2.
                                GameWorld.localPlayer.targetX2 = GameWorld.localPlayer.posX;
                                GameWorld.localPlayer.targetY2 = GameWorld.localPlayer.posY;
                                if (GameWorld.localPlayer.pendingPath != null) {
                                    GameWorld.localPlayer.pendingFlag = 2;
                                }
                                GameWorld.localPlayer.pendingPath = walkPath;
                                GameWorld.localPlayer.walkDirection = walkDir;
                                bubbleX = targetX;
                                bubbleY = targetY;
                                bubbleFrame = 0;
                                walkPath = null;
                                // A plain walk, not one toward a target, cancels auto-targeting,
                                // the chosen flag and any pending item.
                                if (!walkingToTarget) {
                                    Player2.setAutoTarget(false);
                                    if (targetChosen) {
                                        targetChosen = false;
                                    }
                                    if (GameWorld.localPlayer.pendingItem != null) {
                                        GameWorld.localPlayer.pendingItem = null;
                                    }
                                }
                                GameScreen3.pointerTap = false;
                            }
                            moveDelay--;
                        }
                        updateTradeFlags();
                    }
                    return;
                }
                if (mode == 0) {
                    // Pad layout: a press inside the box 4 * pointRadius wide around the pad (120
                    // px for radius 30) steers.
                    if ((GameScreen3.pointerDown || GameScreen3.dragStarted) && GameScreen3.wasPressedAt(
                            moveX - 2 * pointRadius, moveY - 2 * pointRadius, pointRadius << 2, pointRadius << 2)) {
                        int angle;
                        int dir;
                        // The angle from the pad centre picks the pad index: above 45 up to 135
                        // gives 3, up to 225 gives 0, up to 315 gives 2, and anything else gives
                        // 1. These index directionOrder and match movePositions.
                        if ((angle = MathUtil.atan2(GameScreen3.pointerX - moveX, GameScreen3.pointerY - moveY)) > 45
                                && angle <= 135) {
                            dir = 3;
                        } else if (angle > 135 && angle <= 225) {
                            dir = 0;
                        } else if (angle > 225 && angle <= 315) {
                            dir = 2;
                        } else {
                            dir = 1;
                        }
                        // All key holds are cleared first, so only one direction is held at a
                        // time.
                        GameScreen3.clearKeyHolds();
                        GameScreen3.pointerDown = true;
                        GameScreen3.pointerTap = false;
                        selectedTarget = directionOrder[dir];
                        GameScreen3.keyHeld[selectedTarget] = true;
                        selectTimer = 3;
                        Player2.setAutoTarget(false);
                        if (GameWorld.localPlayer.pendingItem != null) {
                            GameWorld.localPlayer.pendingItem = null;
                        }
                    }
                    Actor3 picked;
                    // A tap outside the 100-px square around the pad picks the nearest target and
                    // interacts with it.
                    if (GameScreen3.pointerTap && !GameScreen3.isPointerDownIn(moveX - 50, moveY - 50, 100, 100)
                            && (picked = findNearestPlayer(GameScreen3.pointerX + Screen.cache.offsetX,
                                    GameScreen3.pointerY + Screen.cache.offsetY)) != null) {
                        GameWorld.target = picked;
                        picked.interact();
                    }
                }
            }
        }
    }

    /**
     * Runs the drag and camera bookkeeping on its own, for callers outside handleInput().
     */
    public static void updateCameraDrag() {
        updateTradeFlags();
    }

    /**
     * Only in the client scene. A drag past 48 px on either axis marks the world as dragging, and
     * while dragging the offset from the press point is stored and dragTimer reset to 40. A plain
     * press records the current camera offset and zeroes the drag.
     */
    private static void updateTradeFlags() {
        if (GameScreen3.mainScene == GameScreen3.clientState) {
            if (GameScreen3.dragStarted) {
                if (!GameWorld.dragging && (MathUtil.abs(GameScreen3.pointerX - GameScreen3.pressX) > 48
                        || MathUtil.abs(GameScreen3.pointerY - GameScreen3.pressY) > 48)) {
                    GameWorld.dragging = true;
                }
                GameWorld.dragX = GameScreen3.pointerX - GameScreen3.pressX;
                GameWorld.dragY = GameScreen3.pointerY - GameScreen3.pressY;
                GameWorld.dragTimer = 40;
                return;
            }
            if (GameScreen3.pointerDown) {
                GameWorld.camX = Screen.cache.offsetX;
                GameWorld.camY = Screen.cache.offsetY;
                GameWorld.dragX = 0;
                GameWorld.dragY = 0;
            }
        }
    }

    /**
     * Performs HUD button btn. Buttons 0, 1, 3 and 5 click client-state widgets, 4 opens the
     * inventory and 7 the scroll list's chosen item. Button 2 starts the skill-set swap and 6
     * flips soundOn.
     */
    public final void onMenuButton(int btn) {
        switch (btn) {
            case 0:
                GameScreen3.clientState.settings.onClick();
                return;
            case 1:
                GameScreen3.clientState.moveUpButton.onClick();
                return;
            case 2:
                // The swap starts only at rest, outside menus and not in state 4. In the pointer
                // pad layout the buttons slide right off screen, otherwise down; the offsets are
                // scaled for poseDuration frames.
                if (poseFrame <= 0 && !Player2.inMenu && GameWorld.localPlayer.state != 4) {
                    poseFrame = 1;
                    if (GameScreen3.hasPointerEvents && mode != 1) {
                        for (int i = 0; i < slideOffsets.length; i++) {
                            slideOffsets[i][0] = (GameScreen2.screenWidth - pointPositions[i][0]) * 200 / poseDuration;
                            slideOffsets[i][1] = 0;
                        }
                    } else {
                        for (int i = 0; i < slideOffsets.length; i++) {
                            slideOffsets[i][0] = 0;
                            slideOffsets[i][1] = (GameScreen2.screenHeight - pointPositions[i][1]) * 200 / poseDuration;
                        }
                    }
                    GameScreen3.resetInput();
                    return;
                }
                break;
            case 3:
                GameScreen3.clientState.thirdButton.onClick();
                return;
            case 4:
                InventoryScreen2.getInstance().enter();
                return;
            case 5:
                GameScreen3.clientState.transport.onClick();
                return;
            case 6:
                // Turning it on while Player2.selectedMode is -1 shows the prompt banner instead
                // and leaves it off.
                if (!soundOn && Player2.selectedMode == -1) {
                    setBannerText(GameStrings.autoAttackSetupPrompt, Fonts.statFont);
                    return;
                }
                soundOn = !soundOn;
                break;
            case 7:
                GameScreen3.scrollList.onItemChosen(GameScreen3.clientState);
                return;
            default:
                break;
        }
    }

    public static void openMenu() {
        InventoryScreen2.getInstance().enter();
    }

    /**
     * Places skill buttons, quick slots, mirrors and buff slots for the current input kind and
     * mode. Without pointer input it builds a row from centre - 70, 28 px apart, mirrored below
     * the bottom edge, with buffs one row above. The pad layout uses an arc at the bottom right.
     * Tap-to-move uses a bottom-right row with two buff rows above and a 3x2 quick-slot grid at
     * the left.
     */
    public static void layoutPoints() {
        if (!GameScreen3.hasPointerEvents) {
            baseX = GameScreen2.centerX - 70;
            baseY = GameScreen2.screenHeight - GameScreen3.headerHeight - 5;
            for (int i = 0; i < pointPositions.length; i++) {
                pointPositions[i][0] = baseX + i * pointSize;
                pointPositions[i][1] = baseY;
                mirrorPositions[i][0] = pointPositions[i][0];
                mirrorPositions[i][1] = (GameScreen2.screenHeight << 1) - pointPositions[i][1];
                slotPositions[i][0] = baseX + i * pointSize;
                slotPositions[i][1] = baseY - pointSize;
            }
        } else if (mode == 0) {
            baseX = GameScreen2.screenWidth - 35;
            baseY = GameScreen2.screenHeight - 50;
            // Button 2 sits at the arc centre and the others at radius spinRadius at 285, 250,
            // 215, 180 and 145 degrees. Quick slots sit at radius + 40 from 255 down to 155 in
            // 20-degree steps. MathUtil.cos and sin return thousandths, hence the / 1000.
            int innerAngle = spinStart;
            int outerAngle = spinStart - 30;
            for (int i = 0; i < pointPositions.length; i++) {
                if (i == 2) {
                    pointPositions[i][0] = baseX;
                    pointPositions[i][1] = baseY;
                } else {
                    pointPositions[i][0] = baseX + MathUtil.cos(MathUtil.normalizeAngle(innerAngle)) * spinRadius / 1000;
                    pointPositions[i][1] = baseY + MathUtil.sin(MathUtil.normalizeAngle(innerAngle)) * spinRadius / 1000;
                    innerAngle -= 35;
                }
                extraPositions[i][0] = baseX + MathUtil.cos(MathUtil.normalizeAngle(outerAngle)) * (spinRadius + 40) / 1000;
                extraPositions[i][1] = baseY + MathUtil.sin(MathUtil.normalizeAngle(outerAngle)) * (spinRadius + 40) / 1000;
                outerAngle -= 20;
                mirrorPositions[i][0] = (GameScreen2.screenWidth << 1) - pointPositions[i][0];
                mirrorPositions[i][1] = pointPositions[i][1];
            }
            // Buff slots form two columns half a button apart, starting at y 80.
            baseX = pointSize / 2;
            baseY = 80;
            for (int i = 0; i < pointPositions.length; i++) {
                slotPositions[i][0] = baseX;
                slotPositions[i][1] = baseY + i * pointSize;
                slotPositions[i + 6][0] = baseX + pointSize / 2;
                slotPositions[i + 6][1] = baseY + i * pointSize;
            }
        } else if (mode == 1) {
            // With pointSize 32 the row starts at width - 208, so the last centre is at width -
            // 48.
            baseX = GameScreen2.screenWidth - pointSize * 6 - pointSize / 2;
            baseY = GameScreen2.screenHeight - 24;
            for (int i = 0; i < pointPositions.length; i++) {
                pointPositions[i][0] = baseX + i * pointSize;
                pointPositions[i][1] = baseY;
                mirrorPositions[i][0] = pointPositions[i][0];
                mirrorPositions[i][1] = (GameScreen2.screenHeight << 1) - pointPositions[i][1];
                slotPositions[i][0] = baseX + i * pointSize;
                slotPositions[i][1] = baseY - pointSize;
                slotPositions[i + 6][0] = baseX + i * pointSize;
                slotPositions[i + 6][1] = baseY - (pointSize << 1) + 4;
            }
            baseX = pointSize / 2;
            // Quick slots reuse baseY from the row above, giving one row at it and one a step
            // higher, three slots per row.
            int step = pointSize;
            if (GameScreen3.touchMode) {
                baseX += 10;
            }
            for (int i = 0; i < extraPositions.length; i++) {
                extraPositions[i][0] = baseX + i % 3 * step;
                extraPositions[i][1] = baseY - step * (i / 3);
            }
        }
        // Trade pieces centre on the screen, 40 px under the menu top.
        listY = menuTop + 40;
        centerX = GameScreen2.screenWidth / 2;
    }

    /**
     * Sets the y of buttons 2 and 3, of the toggle and of the floating-text base for the current
     * mode; pad mode leaves room for the pad below.
     */
    public static void layoutBottomButtons() {
        if (mode == 1) {
            buttonPositions[2][1] = GameScreen2.screenHeight - 37;
            buttonPositions[3][1] = GameScreen2.screenHeight - 67;
            soundY = GameScreen2.screenHeight - 92;
            bottomBaseY = GameScreen2.screenHeight - 100;
            return;
        }
        if (mode == 0) {
            buttonPositions[2][1] = GameScreen2.screenHeight - 30;
            buttonPositions[3][1] = GameScreen2.screenHeight - 145;
            soundY = GameScreen2.screenHeight - 170;
            bottomBaseY = GameScreen2.screenHeight - 94 - 74;
        }
    }

    /**
     * Returns the player nearest (x, y) within searchRange, measured to the middle of its name
     * height. It skips the local player, active players, kind 10, and kind 1 in state 4. It also
     * refills nearbyPlayers and, when that list is non-empty, starts its slide-in for 80 frames.
     */
    private Actor3 findNearestPlayer(int x, int y) {
        Actor3 best = null;
        nearbyPlayers.clear();
        int minDist = searchRange;
        for (int i = 0; i < GameWorld.players.size(); i++) {
            Actor3 player;
            int dist;
            if ((player = (Actor3) GameWorld.players.get(i)) != null && player != GameWorld.localPlayer && !player.isActive()
                    && player.kind != 10 && (player.state != 4 || player.kind != 1)
                    && (dist = Actor3.distanceBetween(x, y, player.posX, player.posY - player.nameHeight / 2)) <= searchRange) {
                // The first candidate wins until a closer one appears, except that a best with
                // priorityFlag 1 or kind 2 is kept. A candidate with priorityFlag 1 takes over
                // regardless, unless GameWorld.forceTarget is set.
                if (best == null) {
                    best = player;
                    minDist = dist;
                } else if (best.priorityFlag != 1 && dist < minDist && best.kind != 2) {
                    best = player;
                    minDist = dist;
                }
                // Players that are not kind 1 and cannot be attacked are listed when they are kind
                // 0 or the best so far is kind 2. Kind 2 goes to the front; others stop being
                // added once the list holds 5.
                if (player.kind != 1 && !GameWorld.localPlayer.canAttackTarget(player)
                        && (player.kind == 0 || best.kind == 2)) {
                    if (player.kind == 2) {
                        nearbyPlayers.addFirst(player);
                    } else if (nearbyPlayers.size() < 5) {
                        nearbyPlayers.add(player);
                    }
                }
                if (!GameWorld.forceTarget && player.priorityFlag == 1) {
                    best = player;
                }
            }
        }
        if (nearbyPlayers.size() > 0) {
            listX = GameScreen2.screenWidth;
            listSpeed = 0;
            listTimer = 80;
            // With several listed, local element -1 and no priority pick, null is returned so the
            // choice is left to the list.
            if (nearbyPlayers.size() > 1 && GameWorld.localPlayer.element == -1 && best != null && best.priorityFlag != 1) {
                best = null;
            }
        }
        return best;
    }

    /**
     * Adds a buff after removing any with the same type and spriteOffset, so only one copy
     * remains. Type 4 goes first so it takes the first buff slot, and null is ignored.
     */
    public static void addRewardItem(Item item) {
        if (item == null) {
            return;
        }
        for (int i = 0; i < rewardList.size(); i++) {
            Item existing;
            if ((existing = (Item) rewardList.get(i)).type == item.type && existing.spriteOffset == item.spriteOffset) {
                rewardList.remove(existing);
                i--;
            }
        }
        if (item.type == 4) {
            rewardList.addFirst(item);
            return;
        }
        rewardList.add(item);
    }

    public static void queuePopup(ChatEntry entry) {
        popupQueue.add(entry);
    }

    /**
     * Draws currentPopup slid down from above by popupY, when status display is on.
     */
    public static void drawNotice(GfxContext g) {
        if (currentPopup != null && GameWorld.showStatus) {
            FriendPanel.drawCard(g, GameScreen2.centerX, popupY - FriendPanel.rowHeight + GameWorld.topOffset, currentPopup);
        }
    }

    /**
     * Draws the panels of effects whose finished flag equals flag, in list order, stopping after
     * the first active one so it is drawn last.
     */
    public static void drawWindows(GfxContext g, boolean flag) {
        if (GameWorld.effects != null) {
            for (int i = 0; i < GameWorld.effects.size(); i++) {
                Effect effect;
                if ((effect = (Effect) GameWorld.effects.get(i)).finished == flag) {
                    effect.drawPanel(g);
                    if (effect.active) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Runs pending work for each effect and removes those with itemFound. It stops at the first
     * active one left, so the effects after it wait.
     */
    public static void updateWindows() {
        if (GameWorld.effects != null) {
            for (int i = 0; i < GameWorld.effects.size(); i++) {
                Effect effect;
                (effect = (Effect) GameWorld.effects.get(i)).handlePending();
                if (effect.itemFound) {
                    GameWorld.effects.remove(effect);
                    i--;
                } else if (effect.active) {
                    return;
                }
            }
        }
    }

    /**
     * Slides currentPopup in by popupSpeed per frame to rowHeight + 3 for popupDuration frames,
     * then back out, then drops it; a tap on it opens the matching chat entry. When none is
     * showing, the next queued popup starts in the same call. Example: with rowHeight 20 it moves
     * to 6, 12 and 18, then clamps at 23.
     */
    public static void updatePopup() {
        if (currentPopup != null) {
            if (++popupTimer < popupDuration) {
                if (popupY < FriendPanel.rowHeight + 3 && (popupY += popupSpeed) > FriendPanel.rowHeight + 3) {
                    popupY = FriendPanel.rowHeight + 3;
                }
            } else if (popupY > 0) {
                popupY -= popupSpeed;
            } else {
                currentPopup = null;
            }
            if (GameScreen3.hasPointerEvents && GameScreen3.isTappedIn(GameScreen2.centerX - FriendPanel.rowWidth / 2,
                    popupY - FriendPanel.rowHeight, FriendPanel.rowWidth, FriendPanel.rowHeight)) {
                GameScreen3.pointerTap = false;
                ChatEntry entry;
                if ((entry = ChatEntry.findByName(currentPopup.name, currentPopup.type)) != null) {
                    GameScreen3.scrollList.selectedItem = entry;
                    entry.display();
                }
                currentPopup = null;
            }
        }
        if (currentPopup == null && popupQueue.size() > 0) {
            currentPopup = (ChatEntry) popupQueue.get(0);
            popupY = 0;
            popupTimer = 0;
            popupQueue.removeAt(0);
        }
    }

    /**
     * Draws the stack of message rows and the name label under the menu top. The start y depends
     * on map type 10, PvP state 4 or a shown popup; without a popup it also follows the currency
     * bar by barY + 25. Each row clips to its own box and pushes the next one down by rowHeight +
     * its y + 2, and the viewport is reset before each clip and at the end.
     */
    public static void drawPvpStats(GfxContext g) {
        int top = menuTop;
        int x = menuLeft;
        int y;
        if (GameMap.mapType == 10) {
            y = top + (66 + GameWorld.topOffset);
        } else if (isPvpMode() && pvpPanel.stateFlag == 4) {
            y = top + (50 + GameWorld.topOffset);
        } else if (currentPopup != null && GameWorld.showStatus) {
            y = top + (popupY + GameWorld.topOffset);
        } else {
            y = top + GameWorld.topOffset;
        }
        if (currentPopup == null) {
            y += barY + 25;
        }
        if (buffCurrent != null) {
            GameScreen3.setupViewport(g);
            drawMessageFrame(g, x, y + buffCurrent.y, 3);
            g.setClip(x, y + buffCurrent.y, panelWidth, rowHeight);
            int off = 0;
            // A row carrying an item id (lines >= 0) draws that icon 10 px left of the panel's
            // right part and moves the text 18 px right.
            if (buffCurrent.lines >= 0) {
                x -= 10;
                IconInfo icon;
                if ((icon = Consumable.getIconInfo(buffCurrent.lines)) != null && icon.image != null) {
                    if (icon.scale == -1) {
                        icon.updateScale();
                    }
                    if (icon.scale <= 1) {
                        g.drawImage(icon.image, x + panelWidth - buffCurrent.variant + 9, y + buffCurrent.y + rowHeight / 2 - 1,
                                3);
                    } else {
                        // Animated icons change frame after more than 3 frames, or after 15 on the
                        // last frame, so the loop pauses before restarting.
                        int delay;
                        if (hitFrame >= icon.scale - 1) {
                            delay = 15;
                        } else {
                            delay = 3;
                        }
                        if (MathUtil.abs(GameScreen3.frameCounter - lastTick) > delay) {
                            if (++hitFrame >= icon.scale) {
                                hitFrame = 0;
                            }
                            lastTick = GameScreen3.frameCounter;
                        }
                        g.drawRegion(icon.image, 0, hitFrame * icon.frameHeight, icon.frameHeight, icon.frameHeight, 0,
                                x + panelWidth - buffCurrent.variant + 9, y + buffCurrent.y + rowHeight / 2 - 1, 3);
                    }
                }
                off = 18;
            }
            // In low graphics an extra copy is drawn 1 px right and down first.
            if (GameScreen3.lowGraphics) {
                Fonts.smallFont.drawText(g, buffCurrent.text, x + panelWidth - buffCurrent.variant + 1 + off,
                        y + buffCurrent.y + GameScreen3.itemHeight / 4 + 1, 0);
            }
            buffCurrent.font.drawText(g, buffCurrent.text, x + panelWidth - buffCurrent.variant + off,
                    y + buffCurrent.y + GameScreen3.itemHeight / 4, 0);
            y += rowHeight + buffCurrent.y + 2;
            x = menuLeft;
        }
        if (buffA != null) {
            GameScreen3.setupViewport(g);
            drawMessageFrame(g, x, y + buffA.y, 5);
            g.setClip(x, y + buffA.y, panelWidth, rowHeight);
            if (GameScreen3.lowGraphics) {
                Fonts.measureFont.drawText(g, buffA.text, x + panelWidth - buffA.variant + 1,
                        y + buffA.y + GameScreen3.itemHeight / 4 + 1, 0);
            }
            buffA.font.drawText(g, buffA.text, x + panelWidth - buffA.variant, y + buffA.y + GameScreen3.itemHeight / 4, 0);
            y += rowHeight + buffA.y + 2;
        }
        if (showPanel3 && buffB != null) {
            GameScreen3.setupViewport(g);
            drawMessageFrame(g, x, y + buffB.y, 0);
            g.setClip(x, y + buffB.y, panelWidth, rowHeight);
            if (GameScreen3.lowGraphics) {
                Fonts.measureFont.drawText(g, buffB.text, x + panelWidth - buffB.variant + 1,
                        y + buffB.y + GameScreen3.itemHeight / 4 + 1, 0);
            }
            buffB.font.drawText(g, buffB.text, x + panelWidth - buffB.variant, y + buffB.y + GameScreen3.itemHeight / 4, 0);
            y += rowHeight + buffB.y + 2;
        }
        if (nameLabel != null && !nameLabel.finished) {
            int labelX = GameScreen2.centerX;
            if (sideMenu) {
                labelX = GameScreen2.screenWidth - labelWidth / 2 - 4;
            }
            GameScreen3.setupViewport(g);
            drawSmallFrame(g, labelX, y + nameLabel.y, labelWidth);
            g.setClip(labelX - labelWidth / 2, y + nameLabel.y, labelWidth, rowHeight);
            if (GameScreen3.lowGraphics) {
                PanelPainter.drawBoldText(g, nameLabel.text, labelX + 1, y + nameLabel.y + GameScreen3.itemHeight / 4 + labelY,
                        2, 0);
            } else {
                nameLabel.font.drawText(g, nameLabel.text, labelX, y + nameLabel.y + GameScreen3.itemHeight / 4 + labelY, 2);
            }
        }
        GameScreen3.setupViewport(g);
    }

    /**
     * Draws one 20-px row background of panelWidth; when wider than the 140-px sprite, a second
     * cut extends it. Then it draws the icon for type: 1 and 2 have their own images, and 3 shows
     * the signal level in language 0 (frame 6 at level 3, else level + 1) or frame 0 otherwise.
     * Types 4 and 5 use their own frames, and 0 draws no icon.
     */
    private static void drawMessageFrame(GfxContext g, int x, int y, int type) {
        if (panelWidth > 140) {
            g.drawImage(barSprite, x, y, 0);
            g.drawRegion(barSprite, 0, 0, panelWidth - 140, 20, 0, x + 140, y, 0);
        } else {
            g.drawRegion(barSprite, 0, 0, panelWidth, 20, 0, x, y, 0);
        }
        if (type == 1) {
            g.drawImage(iconLeft, x - 4, y + rowHeight / 2, 3);
            return;
        }
        if (type == 2) {
            g.drawImage(iconRight, x - 4, y + rowHeight / 2, 3);
            return;
        }
        if (type == 3) {
            if (GameScreen3.language == 0) {
                GameScreen3.updateSignal();
                if (GameScreen3.signalLevel == 3) {
                    statusIcons.draw(6, x - 4, y + rowHeight / 2, 0, 3, g);
                    return;
                }
                statusIcons.draw(GameScreen3.signalLevel + 1, x - 4, y + rowHeight / 2, 0, 3, g);
                return;
            }
            statusIcons.draw(0, x - 4, y + rowHeight / 2, 0, 3, g);
            return;
        }
        if (type == 4 || type == 5) {
            statusIcons.draw(type, x - 4, y + rowHeight / 2, 0, 3, g);
        }
    }

    /**
     * Centres a 20-px row background of width edge on x. Widths 141-280 are built from the full
     * sprite plus a cut, and other widths from a single cut.
     */
    public static void drawSmallFrame(GfxContext g, int x, int y, int edge) {
        if (edge > 140 && edge <= 280) {
            g.drawImage(barSprite, x - edge / 2, y, 0);
            g.drawRegion(barSprite, 0, 0, edge - 140, 20, 0, x - edge / 2 + 140, y, 0);
            return;
        }
        g.drawRegion(barSprite, 0, 0, edge, 20, 0, x - edge / 2, y, 0);
    }

    /**
     * Advances the message rows once per frame. A free buffCurrent takes the first queued style 1
     * or 2 message and logs it to chat, with the item prefix when it carries an item; otherwise
     * the shown one updates until finished. buffB and buffA then do the same for styles 0 and 5.
     * Finally the name label drops into place and floating texts age out at 200.
     */
    public static void updateMessages() {
        if (buffCurrent == null) {
            int i = 0;
            while (i < messageQueue.size()) {
                SpeechBubble msg;
                if ((msg = (SpeechBubble) messageQueue.get(i)).style != 1 && msg.style != 2) {
                    i++;
                    continue;
                }
                (buffCurrent = new SpeechBubble(msg.text, msg.style)).setFont(msg.font);
                buffCurrent.lines = msg.lines;
                String prefix = "";
                if (buffCurrent.lines >= 0) {
                    prefix = new StringBuffer(String.valueOf(GameStrings.itemPrefix)).append(" ").toString();
                }
                GameScreen3.chatLog.addMessage(GameStrings.chatChannelServer, "",
                        new StringBuffer(String.valueOf(prefix)).append(msg.text).toString(), (byte) 1, false);
                messageQueue.remove(msg);
                break;
            }
        } else {
            buffCurrent.update();
            if (buffCurrent.finished) {
                buffCurrent = null;
            }
        }
        buffB = pickMessage(buffB, (byte) 0);
        buffA = pickMessage(buffA, (byte) 5);
        if (nameLabel != null && !nameLabel.finished) {
            nameLabel.update();
            if (labelY > 0) {
                labelY -= 2;
            }
        }
        for (int i = 0; i < floatingTexts.size(); i++) {
            SpeechBubble bubble = (SpeechBubble) floatingTexts.get(i);
            bubble.age++;
            if (bubble.age >= 200) {
                floatingTexts.removeAt(i);
                i--;
            }
        }
    }

    /**
     * Returns the bubble after one step. When it is null, that is a fresh copy of the first queued
     * message with that style (logged and removed from the queue), or null if none waits.
     * Otherwise it is the same bubble updated, or null once finished.
     */
    private static SpeechBubble pickMessage(SpeechBubble bubble, byte style) {
        if (bubble == null) {
            for (int i = 0; i < messageQueue.size(); i++) {
                SpeechBubble msg;
                if ((msg = (SpeechBubble) messageQueue.get(i)).style == style) {
                    (bubble = new SpeechBubble(msg.text, msg.style)).setFont(msg.font);
                    GameScreen3.chatLog.addMessage(GameStrings.chatChannelServer, "", msg.text, (byte) 1, false);
                    messageQueue.remove(msg);
                    return bubble;
                }
            }
            return bubble;
        }
        bubble.shown = showPanel3;
        bubble.update();
        if (bubble.finished) {
            bubble = null;
        }
        return bubble;
    }

    /**
     * Style 2 messages go to the front of the queue so they show before the ones waiting.
     */
    public static void addMessage(SpeechBubble bubble) {
        if (bubble.style == 2) {
            messageQueue.addFirst(bubble);
            return;
        }
        messageQueue.add(bubble);
    }

    /**
     * Shows text in the name label. labelY 20 makes it drop in over ten updates, and its frame is
     * 4 px wider than the text.
     */
    public static void setBannerText(String text, Fonts font) {
        nameLabel.text = text;
        nameLabel.setFont(font);
        labelY = 20;
        labelWidth = nameLabel.font.measureText(nameLabel.text) + 4;
    }

    /**
     * Draws the mail button, using the pressed row when code 106 is lit, and the menu icon when
     * there is no pointer input. It also draws the unread count, capped at "9+". Under pointer
     * input it draws the toggle too: frame 0 when off, else 1 for 7 of every 12 frames and 2
     * otherwise.
     */
    public static void drawMenuButtons(GfxContext g, int offsetX, int offsetY) {
        int row = 0;
        if (selectTimer > 0 && selectedTarget == 106) {
            row = 1;
        }
        int x = menuButtonX + offsetX;
        int y = menuButtonY + offsetY;
        if (GameScreen3.hasPointerEvents) {
            g.drawRegion(PanelPainter.mailIcon, 0, row << 4, 22, 16, 0, x, y + countBadge.remaining, 0);
        } else {
            g.drawImage(PanelPainter.mailIcon, x, y + countBadge.remaining, 0);
        }
        if (!GameScreen3.hasPointerEvents && GameScreen3.mainScene == GameScreen3.clientState) {
            g.drawImage(PanelPainter.menuIcon, markerX, markerY + GameWorld.topOffset, 0);
        }
        if (GameWorld.unreadCount > 0) {
            int shift = -3;
            if (GameScreen3.hasPointerEvents) {
                shift = 0;
            }
            String s = new StringBuffer().append(GameWorld.unreadCount).toString();
            if (GameWorld.unreadCount > 9) {
                s = "9+";
            }
            Fonts.measureFont.drawText(g, s, x + shift, y + countBadge.remaining + 2, 2);
        }
        if (GameScreen3.hasPointerEvents && GameScreen3.mainScene == GameScreen3.clientState) {
            int frame = 2;
            if (!soundOn) {
                frame = 0;
            } else if (GameScreen3.frameCounter % 12 < 7) {
                frame = 1;
            }
            PanelPainter.soundAnim.draw(frame, soundX, soundY, 0, 0, g);
            PanelPainter.soundLabelAnim.draw(frame, soundX + 3, soundY - 33, 0, 0, g);
        }
    }

    /**
     * Drives the bob of the mail button while unreadCount > 0, resetting it to 0 otherwise. Button
     * 5 bobs while TabMenu.changed.
     */
    public static void updateBadges() {
        if (GameWorld.unreadCount > 0) {
            countBadge.update();
        } else {
            countBadge.remaining = 0;
        }
        if (TabMenu.changed) {
            timerBadge.update();
        }
    }

    /**
     * Advances the tap effect one frame, stopping at 10. drawTapEffect() shows frame bubbleFrame /
     * 2, from 0 to 4.
     */
    public static void bumpNotice() {
        if (bubbleFrame < 10) {
            bubbleFrame++;
        }
    }

    public static void drawTapEffect(GfxContext g) {
        if (bubbleFrame < 10 && PanelPainter.tapEffect != null) {
            PanelPainter.tapEffect.draw(bubbleFrame / 2, bubbleX, bubbleY, 0, 3, g);
        }
    }

    /**
     * Draws the remaining overlays in order: the small top bar, the PvP timer or score box,
     * floating texts, the trade timer, the map name banner, the slide-in sprite, the map type 10
     * panel and the war score. Several images load on first use, and the frame that loads one
     * draws nothing for it.
     */
    public final void drawInfoPanels(GfxContext g) {
        if (topRank >= 0) {
            g.setColor(-3426402);
            g.fillRect(GameScreen2.screenWidth - 60 - 2, 77, 58, 12);
            drawCardPanel(g, (byte) 1, topLevel, topRank, GameScreen2.screenWidth - 60 - 1, 78, 0, 10, 56, 0, false, 0, false,
                    0);
        }
        if (GameMap.mapType != 10 && isPvpMode()) {
            // The PvP box is hidden behind an overlay, behind an open item list under pointer
            // input, and while spectating.
            if (!GameScreen3.overlay.isShowing
                    && (!GameScreen3.hasPointerEvents || slideState >= 75 || itemList == null || itemList.size() <= 0)
                    && !GameWorld.spectating) {
                // Unless stateFlag is 4 or the map is 995, stateFlag 2 puts a framed timer on the
                // right (higher on maps 167-175). Any other state gets a two-tone box at the top
                // right, or at (35, 80) when the non-pointer item list is shown.
                if (pvpPanel.stateFlag != 4 && GameScreen3.currentMap.mapId != 995) {
                    int w = listWidth;
                    int y = 42;
                    int x = GameScreen2.screenWidth - w / 2 - 3;
                    if (!GameScreen3.hasPointerEvents && itemList != null && itemList.size() > 0) {
                        y = 80;
                        x = 35;
                    }
                    if (pvpPanel.stateFlag == 2) {
                        x = GameScreen2.screenWidth - 27;
                        y = 94 + GameWorld.topOffset;
                        if (GameScreen3.currentMap.mapId >= 167 && GameScreen3.currentMap.mapId <= 175) {
                            y = 42 + GameWorld.topOffset;
                        }
                        PanelPainter.drawFrame(g, x - 27 - 2, y + 3, 54, 27);
                    } else {
                        PanelPainter.drawTwoToneBox(g, x - w / 2 - 1, y, w, 32, (byte) 1, 4);
                    }
                    Fonts.labelFont.drawText(g, pvpPanel.title, x, y + lineHeight / 5, 2);
                    pvpPanel.draw(g, Fonts.labelFont, x, y + lineHeight / 2 + lineHeight / 5 + 4);
                } else if (tradeMode == 1) {
                    int x = GameScreen2.screenWidth / 2 + 8;
                    if (GameWorld.pvpTimerLayout == 1) {
                        x = GameScreen2.screenWidth / 2;
                    }
                    int y = 2 + GameWorld.topOffset;
                    if (GameScreen2.screenWidth < 280) {
                        if (PanelPainter.pvpTimerSmallBg == null) {
                            PanelPainter.pvpTimerSmallBg = SizedImage.loadScaled("/interface/timepvpsmall2.png");
                        } else {
                            g.drawImage(PanelPainter.pvpTimerSmallBg, x, 29, 3);
                            PanelPainter.drawOutlinedText(g, new StringBuffer(String.valueOf(pvpPanel.leftScore)).toString(),
                                    x - 21, 4 + lineHeight / 5, 2, 0, 7);
                            PanelPainter.drawOutlinedText(g, new StringBuffer(String.valueOf(pvpPanel.rightScore)).toString(),
                                    x + 21, 4 + lineHeight / 5, 2, 0, 7);
                            pvpPanel.draw(g, Fonts.barFont, x, 4 + lineHeight / 2 + lineHeight / 5 + 4 + 8);
                        }
                    } else if (PanelPainter.pvpTimerBg == null) {
                        PanelPainter.pvpTimerBg = SizedImage.loadScaled("/interface/timepvp2.png");
                    } else {
                        g.drawImage(PanelPainter.pvpTimerBg, x, y + 25, 3);
                        PanelPainter.drawOutlinedText(g, new StringBuffer(String.valueOf(pvpPanel.leftScore)).toString(),
                                x - 34, y + 5 + lineHeight / 5, 2, 0, 7);
                        PanelPainter.drawOutlinedText(g, new StringBuffer(String.valueOf(pvpPanel.rightScore)).toString(),
                                x + 34, y + lineHeight / 5 + 5, 2, 0, 7);
                        pvpPanel.draw(g, Fonts.barFont, x, y + lineHeight / 2 + lineHeight / 5 + 4 + 4);
                    }
                } else {
                    int x = GameScreen2.screenWidth / 2 + 8;
                    if (GameWorld.pvpTimerLayout == 1) {
                        x = GameScreen2.screenWidth / 2;
                    }
                    int y = 2 + GameWorld.topOffset;
                    if (GameScreen2.screenWidth < 280) {
                        if (PanelPainter.pvpTimerSmallBg == null) {
                            PanelPainter.pvpTimerSmallBg = SizedImage.loadScaled("/interface/timepvpsmall.png");
                        } else {
                            g.drawImage(PanelPainter.pvpTimerSmallBg, x, 29, 3);
                            PanelPainter.drawOutlinedText(g, new StringBuffer(String.valueOf(pvpPanel.leftScore)).toString(),
                                    x - 21, 4 + lineHeight / 5, 2, 6, 7);
                            PanelPainter.drawOutlinedText(g, new StringBuffer(String.valueOf(pvpPanel.rightScore)).toString(),
                                    x + 21, 4 + lineHeight / 5, 2, 1, 7);
                            pvpPanel.draw(g, Fonts.barFont, x, 4 + lineHeight / 2 + lineHeight / 5 + 4 + 8);
                        }
                    } else if (PanelPainter.pvpTimerBg == null) {
                        PanelPainter.pvpTimerBg = SizedImage.loadScaled("/interface/timepvp.png");
                    } else {
                        g.drawImage(PanelPainter.pvpTimerBg, x, y + 25, 3);
                        PanelPainter.drawOutlinedText(g, new StringBuffer(String.valueOf(pvpPanel.leftScore)).toString(),
                                x - 34, y + 5 + lineHeight / 5, 2, 6, 7);
                        PanelPainter.drawOutlinedText(g, new StringBuffer(String.valueOf(pvpPanel.rightScore)).toString(),
                                x + 34, y + lineHeight / 5 + 5, 2, 1, 7);
                        pvpPanel.draw(g, Fonts.barFont, x, y + lineHeight / 2 + lineHeight / 5 + 4 + 4);
                    }
                }
            }
        }
        drawFloatingTexts(g);
        // On map type 10 the trade timer moves under the bottom anchor.
        if (tradePanel.timeLeft > 0) {
            int y = 124 + GameWorld.topOffset;
            int x = GameScreen2.screenWidth - 27 - 2;
            if (GameMap.mapType == 10) {
                y = bottomY + 28;
                x = bottomX;
            }
            PanelPainter.drawFrame(g, x - 27, y + 3, 54, 27);
            Fonts.labelFont.drawText(g, tradePanel.title, x, y + lineHeight / 5, 2);
            tradePanel.draw(g, Fonts.labelFont, x, y + lineHeight / 2 + lineHeight / 5 + 4);
        }
        // The map name banner shows only once the player is above level 1.
        if (topBannerY > 0 && GameWorld.localPlayer != null && GameWorld.localPlayer.level > 1) {
            PanelPainter.drawBox(g, GameScreen2.centerX - bannerWidth / 2, topBannerY + GameWorld.topOffset - 40, bannerWidth,
                    36);
            PanelPainter.drawShadowText(g, bannerText, GameScreen2.centerX,
                    topBannerY + GameWorld.topOffset - 40 + GameScreen3.itemHeight / 2, 2, (byte) 0);
            Fonts.barFont.drawText(g,
                    new StringBuffer("- ").append(GameStrings.hiddenName).append(" ")
                            .append(GameMap.getMapName(GameMap.mapId)).append(" -").toString(), GameScreen2.centerX,
                    topBannerY + GameWorld.topOffset - 40 + GameScreen3.itemHeight * 3 / 2, 2);
        }
        if (animType >= 0) {
            int cx = GameScreen2.centerX;
            switch (animType) {
                case 0:
                case 2:
                case 3:
                case 4:
                    if (pvpSprites == null) {
                        loadPvpSprites();
                        break;
                    }
                    g.drawImage(pvpSprites[animType], cx + slideX, 80 + slideY, 3);
                    break;
                case 1: {
                    if (pvpSprites == null) {
                        loadPvpSprites();
                        break;
                    }
                    int frame;
                    // Frame of the six-step strip from the frames left: 75 and up gives 5, 60
                    // gives 4, 50 gives 3, 35 gives 2, 25 gives 1, and anything lower gives 0.
                    if (animTime >= 75) {
                        frame = 5;
                    } else if (animTime >= 60) {
                        frame = 4;
                    } else if (animTime >= 50) {
                        frame = 3;
                    } else if (animTime >= 35) {
                        frame = 2;
                    } else if (animTime >= 25) {
                        frame = 1;
                    } else {
                        frame = 0;
                    }
                    g.drawRegion(pvpSprites[1], 0, frame * 20, 20, 20, 0, cx + slideX, 80 + slideY, 3);
                    break;
                }
                default:
                    break;
            }
        }
        if (GameMap.mapType == 10) {
            drawLolPanel(g);
        }
        // The border loads on the first war-mode frame, which returns without drawing the scores.
        if (GameWorld.warMode) {
            if (wwBorder == null) {
                wwBorder = SizedImage.loadScaled("/interface/wwborder.png");
                return;
            }
            g.drawImage(wwBorder, GameScreen2.screenWidth / 2, 15 + GameWorld.topOffset, 3);
            Fonts.barFont.drawText(g, new StringBuffer().append(GameWorld.localPlayer.warPoints).toString(),
                    GameScreen2.screenWidth / 2, 3 + GameWorld.topOffset, 2);
            Fonts.redFont.drawText(g, new StringBuffer().append(GameWorld.localPlayer.warRedScore).toString(),
                    GameScreen2.screenWidth / 2 - 12, 15 + GameWorld.topOffset, 2);
            Fonts.blueFont.drawText(g, new StringBuffer().append(GameWorld.localPlayer.warBlueScore).toString(),
                    GameScreen2.screenWidth / 2 + 12, 15 + GameWorld.topOffset, 2);
        }
    }

    /**
     * Floating texts stack upward from bottomBaseY, one item height each and right-aligned. Only
     * styles 3 and 4 are drawn.
     */
    private static void drawFloatingTexts(GfxContext g) {
        for (int i = 0; i < floatingTexts.size(); i++) {
            SpeechBubble bubble = (SpeechBubble) floatingTexts.get(i);
            int x = GameScreen2.screenWidth - 4;
            int y = bottomBaseY - GameScreen3.itemHeight - i * GameScreen3.itemHeight;
            if (bubble.style == 3) {
                PanelPainter.drawBoldText(g, bubble.text, x, y, 1, 0);
            } else if (bubble.style == 4) {
                PanelPainter.drawBoldText(g, bubble.text, x, y, 1, 5);
            }
        }
    }

    /**
     * True while pvpPanel has time left or the map id is 997 or in 988 to 995. False when the
     * panel or the map is missing.
     */
    private static boolean isPvpMode() {
        if (pvpPanel != null && GameScreen3.currentMap != null) {
            if (pvpPanel.timeLeft <= 0 && GameScreen3.currentMap.mapId != 995 && GameScreen3.currentMap.mapId != 997
                    && GameScreen3.currentMap.mapId != 997
                    && (GameScreen3.currentMap.mapId < 988 || GameScreen3.currentMap.mapId > 995)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Loads its images on the first call (lol10 only outside low graphics). It then draws the
     * background, the pvpPanel timer, four counts and, when iconState is 1, a marker. The nine
     * lolFrames buttons form 3 columns 35 px apart and 3 rows 16 px apart.
     */
    private static void drawLolPanel(GfxContext g) {
        if (lolButtons == null) {
            lolButtons = new Animation[6];
            for (int i = 0; i < lolButtons.length; i++) {
                lolButtons[i] = new Animation(SizedImage.loadScaled(new StringBuffer("/interface/lol").append(i).append(".png")
                        .toString()), 2);
            }
            if (!GameScreen3.lowGraphics) {
                lolIcon10 = SizedImage.loadScaled("/interface/lol10.png");
            }
            lolIcon12 = SizedImage.loadScaled("/interface/lol12.png");
        }
        if (!GameScreen3.lowGraphics) {
            g.drawImage(lolIcon10, bottomX, bottomY, 3);
        }
        pvpPanel.draw(g, Fonts.barFont, bottomX, bottomY - 30);
        PanelPainter.drawBoldText(g, new StringBuffer().append(rankScore).toString(), bottomX - 37, bottomY - 29, 2, 6);
        PanelPainter.drawBoldText(g, new StringBuffer().append(rankWins).toString(), bottomX - 23, bottomY - 28, 2, 6);
        PanelPainter.drawBoldText(g, new StringBuffer().append(rankLoses).toString(), bottomX + 38, bottomY - 29, 2, 1);
        PanelPainter.drawBoldText(g, new StringBuffer().append(rankDraws).toString(), bottomX + 24, bottomY - 28, 2, 1);
        if (iconState == 1) {
            g.drawImage(lolIcon12, bottomX - 60, bottomY - 8, 3);
        }
        for (int i = 0; i < lolFrames.length; i++) {
            lolButtons[lolFrames[i][0]].draw(lolFrames[i][1], bottomX - 35 + i / 3 * 35, bottomY + 3 - 12 + 16 * (i % 3), 0, 3,
                    g);
        }
    }

    /**
     * Ticks both timers, the banner and the slide animation once. The banner holds its y for 80
     * ticks, then gets speed 8, which drops by 2 before each move: 6, 4, 2, 0, -2 and so on. It
     * therefore dips, rises back and keeps rising until y reaches 0, when bannerState becomes -1.
     */
    public static void updateCountdown() {
        if (pvpPanel.timeLeft > 0) {
            pvpPanel.tick();
        }
        if (tradePanel.timeLeft > 0) {
            tradePanel.tick();
        }
        if (bannerState >= 0) {
            if (++bannerState <= 80) {
                topBannerY = GameScreen2.screenHeight / 5 + 14;
                if (GameScreen3.smallScreen) {
                    topBannerY = 50;
                }
            } else {
                bannerSpeed -= 2;
                if ((topBannerY += bannerSpeed) <= 0) {
                    bannerState = -1;
                }
            }
            if (bannerState == 80) {
                bannerSpeed = 8;
            }
        }
        // Type 0 enters from the left at 50 px per tick for 9 ticks, waits, then leaves right
        // after tick 20. Type 2 mirrors that but enters at 80 px per tick; 3 rises from the bottom
        // 80 px per tick, and 4 drops from the top 10 px per tick. Example: type 0 at width 240
        // starts at -120 and reaches 0 on the third tick.
        if (animType >= 0) {
            animCounter++;
            if (animType == 0) {
                if (animCounter < 10) {
                    if (slideX < 0 && (slideX += 50) > 0) {
                        slideX = 0;
                    }
                } else if (animCounter > 20 && slideX < GameScreen2.screenWidth) {
                    slideX += 50;
                }
            } else if (animType == 2) {
                if (animCounter < 10) {
                    if (slideX > 0 && (slideX -= 80) < 0) {
                        slideX = 0;
                    }
                } else if (animCounter > 20 && slideX > -GameScreen2.screenWidth) {
                    slideX -= 50;
                }
            } else if (animType == 3) {
                if (animCounter < 10 && slideY > 0 && (slideY -= 80) < 0) {
                    slideY = 0;
                }
            } else if (animType == 4 && animCounter < 10 && slideY < 0 && (slideY += 10) > 0) {
                slideY = 0;
            }
            // animTime ends the slide; being a byte, it holds the 25-75 start values.
            if (--animTime <= 0) {
                animType = -1;
            }
        }
    }

    /**
     * Draws nearbyPlayers at listX, one row every item height + 8 from y 60, cutting names longer
     * than 11 characters to 10. Kind 2 gets a different box style, and kind-1 players whose
     * classType is not 2 or 3 get a level badge. It keeps drawing until listTimer drops past -5,
     * while the list slides out.
     */
    public static void drawNearbyList(GfxContext g) {
        if (listTimer > -5) {
            int rowH = GameScreen3.itemHeight + 8;
            for (int i = 0; i < nearbyPlayers.size(); i++) {
                Actor3 player;
                String name = (player = (Actor3) nearbyPlayers.get(i)).label;
                if (player.getKind() == 99) {
                    name = GameStrings.hiddenName;
                }
                if (name.length() > 11) {
                    name = player.label.substring(0, 10);
                }
                int style = 1;
                if (player.kind == 2) {
                    style = 3;
                }
                int x = listX;
                PanelPainter.drawTwoToneBox(g, x, 60 + rowH * i, 68, rowH - 4, (byte) style, 4);
                if (player.getKind() == 1 && player.classType != 2 && player.classType != 3) {
                    Fonts.barFont.drawText(g, name, x + 21, 60 + GameScreen3.itemHeight / 4 + rowH * i, 0);
                    player.drawLevel(g, x + 10, 60 + GameScreen3.itemHeight / 2 + rowH * i, 2);
                } else {
                    Fonts.barFont.drawText(g, name, x + 35, 60 + GameScreen3.itemHeight / 4 + rowH * i, 2);
                }
            }
        }
    }

    /**
     * Draws the tab at the right edge only while the list is closed and no overlay shows, using
     * the pressed row while it is held.
     */
    public final void drawItemListToggle(GfxContext g) {
        if (itemList != null && itemList.size() != 0) {
            if (GameScreen3.overlay.isShowing) {
                return;
            }
            int row = 0;
            if (holdTimer > 0 && buttonHeld) {
                row = 1;
            }
            boolean closed = true;
            if (slideState < 75) {
                closed = false;
            }
            if (closed) {
                g.drawRegion(otherSprites[4], 0, row * 40, 16, 40, 2, GameScreen2.screenWidth - 14,
                        GameScreen2.screenHeight / 2 - 35, 0);
            }
        }
    }

    /**
     * Draws itemList rows shifted right by slideState, each two item heights tall, with name, icon
     * and count. All rows share one icon frame counter.
     */
    private void drawItemRows(GfxContext g) {
        if (itemList != null && itemList.size() != 0) {
            int h = GameScreen3.itemHeight;
            for (int i = 0; i < itemList.size(); i++) {
                ItemEntry entry;
                String name;
                if ((name = (entry = (ItemEntry) itemList.get(i)).name).length() > 11) {
                    name = entry.name.substring(0, 10);
                }
                int x = GameScreen2.screenWidth - 70 + slideState;
                PanelPainter.drawTwoToneBox(g, x, 60 + (h << 1) * i, 68, (h << 1) - 4, (byte) 1, 4);
                Fonts.barFont.drawText(g, name, x + 21, 60 + GameScreen3.itemHeight / 4 + (h << 1) * i - 2, 0);
                IconInfo icon;
                if ((icon = Consumable.getIconInfo(entry.iconId)) != null && icon.image != null) {
                    if (icon.scale == -1) {
                        icon.updateScale();
                    }
                    if (icon.scale <= 1) {
                        g.drawImage(icon.image, x + 10, 60 + GameScreen3.itemHeight / 2 + (h << 1) * i, 3);
                    } else {
                        int delay;
                        if (iconFrame >= icon.scale - 1) {
                            delay = 15;
                        } else {
                            delay = 3;
                        }
                        if (MathUtil.abs(GameScreen3.frameCounter - iconFrameTime) > delay) {
                            iconFrame++;
                            if (iconFrame >= icon.scale) {
                                iconFrame = 0;
                            }
                            iconFrameTime = GameScreen3.frameCounter;
                        }
                        g.drawRegion(icon.image, 0, iconFrame * icon.frameHeight, icon.frameHeight, icon.frameHeight, 0, x + 10,
                                60 + GameScreen3.itemHeight / 2 + (h << 1) * i, 3);
                    }
                }
                PanelPainter.drawOutlinedText(g, new StringBuffer().append(entry.count).toString(), x + 34,
                        60 + (h << 1) * i + h, 2, 6, 7);
            }
        }
    }

    /**
     * While listTimer runs, the list slides in with speed growing 10 per tick until x = width -
     * 70, then slides out the same way. Example: at width 240 it moves 240, 230, 210, 180, then
     * clamps at 170.
     */
    public static void updateNearbyList() {
        if (--listTimer > 0) {
            if (listX > GameScreen2.screenWidth - 70) {
                listSpeed += 10;
                if ((listX -= listSpeed) < GameScreen2.screenWidth - 70) {
                    listX = GameScreen2.screenWidth - 70;
                    listSpeed = 0;
                }
            }
        } else if (listX < GameScreen2.screenWidth) {
            listSpeed += 10;
            listX += listSpeed;
        }
    }

    /**
     * Starts slide type by setting its duration in animTime and its start offset. Types 0 and 2
     * begin half a screen left or right, 3 from the bottom and 4 80 px above; type 1 plays in
     * place for 75 ticks.
     */
    public static void startSlide(byte type) {
        animType = type;
        slideY = 0;
        slideX = 0;
        animCounter = 0;
        switch (animType) {
            case 0:
                animTime = 25;
                slideX = -GameScreen2.screenWidth / 2;
                return;
            case 1:
                animTime = 75;
                break;
            case 2:
                animTime = 25;
                slideX = GameScreen2.screenWidth / 2;
                return;
            case 3:
                animTime = 60;
                slideY = GameScreen2.screenHeight - 80;
                return;
            case 4:
                slideY = -80;
                animTime = 60;
                return;
            default:
                break;
        }
    }

    /**
     * Language 1 loads the _e variant for every image except index 1.
     */
    private static void loadPvpSprites() {
        pvpSprites = new SizedImage[5];
        for (int i = 0; i < pvpSprites.length; i++) {
            if (i != 1 && GameScreen3.language == 1) {
                pvpSprites[i] = SizedImage.loadScaled(new StringBuffer("/interface/pvp").append(i).append("_e.png").toString());
            } else {
                pvpSprites[i] = SizedImage.loadScaled(new StringBuffer("/interface/pvp").append(i).append(".png").toString());
            }
        }
    }

    /**
     * Drops every static image, table, queue and counter. initStatics() and then layout() must run
     * before the HUD is drawn again. Instance fields are left as they are.
     */
    public static void clears() {
        moveSprites = null;
        fireSprites = null;
        otherSprites = null;
        pvpSprites = null;
        pvpIcons = null;
        cardBg = null;
        cardBorder = null;
        defaultIcon = null;
        barSprite = null;
        infoNewIcon = null;
        highlightIcon = null;
        lolIcon10 = null;
        spareSprite = null;
        lolIcon12 = null;
        wwBorder = null;
        iconLeft = null;
        iconRight = null;
        statusIcons = null;
        secondaryButtons = null;
        pointPositions = null;
        extraPositions = null;
        mirrorPositions = null;
        movePositions = null;
        buttonPositions = null;
        buttonSizes = null;
        slideOffsets = null;
        slotPositions = null;
        slotKeys = null;
        lolFrames = null;
        rankScore = 0;
        rankWins = 0;
        rankLoses = 0;
        rankDraws = 0;
        moveX = 0;
        moveY = 0;
        selectedTarget = 0;
        pointRadius = 0;
        selectTimer = 0;
        spinStart = 0;
        spinRadius = 0;
        menuX = 0;
        baseX = 0;
        baseY = 0;
        pointSize = 0;
        menuTop = 0;
        menuLeft = 0;
        rowHeight = 0;
        panelWidth = 0;
        centerX = 0;
        listY = 0;
        slideX = 0;
        slideY = 0;
        bottomX = 0;
        bottomY = 0;
        bottomBaseY = 0;
        targetChosen = false;
        mode = 0;
        animType = 0;
        animTime = 0;
        iconState = 0;
        pointerActive = false;
        rewardList = null;
        popupQueue = null;
        messageQueue = null;
        floatingTexts = null;
        bubbleX = 0;
        bubbleY = 0;
        bubbleFrame = 0;
        pvpPanel = null;
        tradePanel = null;
        sideMenu = false;
        showPanel3 = false;
        lolButtons = null;
        rankEntries = null;
        waitTimer = 0;
        dotSize = 0;
        pendingHits = 0;
        currentDot = 0;
        dotFrame = 0;
        dotTick = 0;
        dotsDone = false;
        hasRed = false;
        hasBlue = false;
        redDots = null;
        blueDots = null;
        maxBars = 0;
        barWidth = 0;
        barXOffset = 0;
        barHoldTimer = 0;
        barY = 0;
        spareInt = 0;
        flashIndex = 0;
        flashUp = false;
        pieceColors = null;
        redScroll = 0;
        blueScroll = 0;
        nearbyPlayers = null;
        popupY = 0;
        popupTimer = 0;
        popupSpeed = 0;
        popupDuration = 0;
        currentPopup = null;
        buffA = null;
        buffB = null;
        buffCurrent = null;
        nameLabel = null;
        labelWidth = 0;
        lastTick = 0;
        hitFrame = 0;
        labelY = 0;
        menuButtonX = 0;
        menuButtonY = 0;
        markerX = 0;
        markerY = 0;
        soundX = 0;
        soundY = 0;
        soundOn = false;
        countBadge = null;
        timerBadge = null;
        topBannerY = 0;
        bannerSpeed = 0;
        bannerState = 0;
        bannerWidth = 0;
        topLevel = 0;
        topRank = 0;
        listWidth = 0;
        lineHeight = 0;
        bannerText = null;
        tradeMode = 0;
        listX = 0;
        listSpeed = 0;
        listTimer = 0;
        itemList = null;
        animCounter = 0;
    }
}
