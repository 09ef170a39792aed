/*
 * Builds and runs the in-game heads-up display: it lays out the touch or key controls for the
 * current screen size, draws ability slots, HUD buttons, health and mana bars, PvP score panels,
 * reward strips and queued notifications, and turns pointer taps into button actions, ability use,
 * target picking, item pickup and tap-to-move routes. Nearly all layout and animation state is
 * static and shared by every method. The static initializer runs initializeTables, which allocates
 * the position tables that layoutScreen then fills, so layoutScreen must run before draw or
 * updateInput. The per-frame update methods (updateInput, updateTimers, updatePopup,
 * updateSpeechBubbles, scrollList) advance the counters that the draw methods read. clears nulls
 * the tables and lists, and only initializeTables recreates them.
 */
package game16;

public final class GameScreen2 {

    /**
     * Loaded by layoutScreen only when the device reports pointer events. Index 0 is the whole
     * direction pad drawn at the pivot, and index 1 is a sheet from which drawMoveDirection cuts
     * the highlighted arm.
     */
    public static ScaledImage[] moveImages;
    /**
     * Three sheets, each 50 pixels wide with two 50-pixel frames stacked. The draw code picks the
     * row with pressed * 50. Index 1 frames slot 2 in modeType 0, index 2 frames quick slots, and
     * index 0 frames every other slot.
     */
    private static ScaledImage[] fireImages;
    /**
     * Button sheets whose index matches buttonPositions. Each is drawn as one frame of
     * otherButtonSizes[i] from a column of frames. Index 4 is also reused as the tab that opens
     * the dialog item list.
     */
    public static ScaledImage[] otherImages;
    public static ScaledImage[] pvpImages;
    /**
     * Filled lazily by initCaches on the first drawPlayerStats call. drawPlayerCard reads images 1
     * and 2 for kinds 96 to 98, so those kinds need this array loaded first.
     */
    public static ScaledImage[] pvpNewImages;
    public static ScaledImage infoCardLeft;
    public static ScaledImage infoCardRight;
    public static ScaledImage coinIcon;
    /**
     * Strip behind notification rows and the tooltip. drawBuffSlot and drawCenteredBar draw it
     * whole and then add a second region for the part beyond 140 pixels, so rows up to 280 wide
     * are built from two pieces.
     */
    public static ScaledImage hpBarImage;
    public static ScaledImage selectionIcon;
    public static ScaledImage goldIconLarge;
    private static ScaledImage lol10Image;
    public static ScaledImage secondaryIcon;
    private static ScaledImage lol12Image;
    private static ScaledImage worldBorderImage;
    public static ScaledImage attackIcon;
    public static ScaledImage defenseIcon;
    public static SpriteFrames lolFrames;
    public static SpriteFrames spareFrames;
    /**
     * Centers of the six ability slots, filled by initializeSlotsAndInfo for the active control
     * mode. updateInput hit-tests a slotSize square around each center.
     */
    public static int[][] slotPositions;
    /**
     * Centers of the quick slots. Only the pointer branches of initializeSlotsAndInfo fill this
     * table.
     */
    private static int[][] slot2Positions;
    /**
     * Start points for the inactive slot set during a swap: each slot reflected across the right
     * edge in modeType 0, or across the bottom edge otherwise. drawSlotCards subtracts the slide
     * offset from these points so the set moves onto the real slot centers.
     */
    private static int[][] mirroredPositions;
    /**
     * The four arm centers of the direction pad, offset from the pivot by pivotRadius: index 0
     * left, 1 right, 2 up, 3 down.
     */
    private static int[][] moveButtonPositions;
    /**
     * Top-left corners of the six HUD buttons. Index 0 is skipped by the draw loop but is still
     * hit-tested in updateInput.
     */
    public static int[][] buttonPositions;
    /**
     * Width and height of each HUD button. It sets both the source frame size and the hit box.
     */
    private static int[][] otherButtonSizes;
    /**
     * Per-slot travel in hundredths of a pixel per swap frame. onButtonPressed case 2 fills it,
     * and draw and drawSlotCards multiply it by frameCounter / 100.
     */
    private static int[][] slideOffsets;
    /**
     * Twelve icon anchors for item cooldown icons in drawPvpInfo. The first six form one column or
     * row and the last six a second one, and drawPvpInfo can index up to ten of them.
     */
    private static int[][] sidePositions;
    /**
     * Numeric-keypad digits for the pad arms at the same index (4 left, 6 right, 2 up, 8 down).
     * updateInput sets the matching keyHeld entry, and draw compares targetId against them to
     * light an arm.
     */
    public int[] directionKeys;
    /**
     * Per-slot numbers that are drawn as labels on key devices and stored in targetId when a slot
     * is pressed, which lights that slot's pressed frame.
     */
    private static int[] slotDirections;
    /**
     * Pairs of sprite-sheet index and frame, drawn by drawLolPanel as a grid three rows high.
     */
    public static short[][] lolIconTable;
    public static int statPower;
    public static int statGuard;
    public static int statSpeed;
    public static int statLuck;
    public static int pivotX;
    public static int pivotY;
    /**
     * Id of the most recently pressed control. Slots use slotDirections values, pad arms use
     * directionKeys, HUD buttons use 100 + index, the level button uses 106 and quick slots use
     * 200 + index.
     */
    public static int targetId;
    public static int pivotRadius;
    /**
     * Number of updates the control in targetId stays drawn as pressed. updateInput sets it to 3
     * on a press and lowers it by one at the start of each call.
     */
    public static int targetTimer;
    /**
     * Angle in degrees of the first outer slot on the modeType 0 arc. Later slots step 35 degrees
     * down from it.
     */
    private static int angleStart;
    private static int orbitRadius;
    private static int panelX;
    private static int slotBaseX;
    private static int slotBaseY;
    private static int slotSize;
    private static int panelTop;
    private static int panelLeft;
    private static int rowHeight;
    public static int panelWidth;
    private static int slotCenterX;
    private static int slotCenterY;
    private static int slideX;
    private static int slideY;
    private static int infoX;
    private static int infoY;
    private static int bottomY;
    /**
     * Countdown for a tap-to-move request. A tap sets it to 2, and the route is handed to the
     * player when it reads 1, which is one update later.
     */
    private int pathState;
    /**
     * Zero while idle. During a slot-set swap it counts the frames from 1 up to frameDuration, and
     * updateInput ignores slot taps while it is non-zero.
     */
    private int frameCounter;
    private int frameDuration;
    /**
     * Route returned by findRoute for the last tap. It is held until pathState commits it to the
     * player.
     */
    private short[] pathTiles;
    private int pathDirection;
    private boolean hintVisible;
    private int hintTimer;
    public static boolean selectionChanged;
    /**
     * Control scheme: 0 uses the direction pad with an arc of slots, and 1 uses tap-to-move with a
     * row of slots. layoutScreen forces 0 on devices without pointer events.
     */
    public static byte modeType;
    /**
     * Kind of centered status image: -1 means none, and 0 to 4 select the image and slide pattern
     * used by drawStatusPanels and updateTimers.
     */
    private static byte animType;
    private static byte animTime;
    public static byte lolFlag;
    /**
     * Reset to true on every updateInput call and set to false when a HUD button consumes the tap.
     * That stops the rest of updateInput from also treating the tap as slot use, item pickup or
     * movement.
     */
    private static boolean clickHandled;
    /**
     * Items whose cooldowns drawPvpInfo shows beside the slots. addPopupItem keeps at most one
     * entry per category and template id.
     */
    public static ItemList tradeList;
    /**
     * First-in first-out queue filled by addPopup and drained one entry at a time by updatePopup
     * into currentPopup.
     */
    public static ItemList pendingPopups;
    /**
     * Speech bubbles waiting for a display row. Each bubble's style decides which row may take it.
     */
    public static ItemList notifications;
    /**
     * Short texts stacked above bottomY. updateSpeechBubbles ages each one by one per update and
     * drops it at 200.
     */
    public static ItemList floatingTexts;
    private static int effectX;
    private static int effectY;
    private static int effectFrame;
    private int offsetAdjust;
    public static Countdown pvpCounter;
    public static Countdown otherCounter;
    private static boolean sidePanelRight;
    public static boolean showAuxPanel;
    private static SpriteFrames[] lolIconFrames;
    /**
     * Drawn by drawPopups in order, stopping at the first null entry, so filled entries have to
     * sit at the front.
     */
    public static Pickup[] popupBoxes;
    public static int tradeCountdown;
    /**
     * Side length in pixels of one cell in the reward strip. It is also the width of each cap or
     * middle piece in Draw.slotBackground.
     */
    public static int cellSize;
    public static int animPending;
    public static int currentIndex;
    public static int spinCounter;
    private static int pulseTicks;
    public static boolean animDone;
    /**
     * Set by drawPvpInfo when a cooling category-4 item has flags 1 (isRedA) or 2 (isRedB). The
     * flag turns on the moving colored stripe in the player's health or mana bar.
     */
    private static boolean isRedA;
    private static boolean isRedB;
    /**
     * Colors of the moving bar stripe. Four entries drawn 2, 2, 2 and 1 pixels wide make a stripe
     * 7 pixels long.
     */
    private static int[] waveColorsA;
    private static int[] waveColorsB;
    public static byte starCount;
    public static int panelBarWidth;
    public static int barOffsetX;
    public static int animDelay;
    /**
     * Vertical slide of the name bar and of the notification stack below it: 0 is fully shown and
     * -25 is fully hidden.
     */
    private static int slideOffsetY;
    public static int spareCounter;
    /**
     * Frame index of the target marker. phaseUp decides whether it is currently rising or falling.
     */
    private static int colorPhase;
    private static boolean phaseUp;
    /**
     * Ten rows of fill color, background color and low-value flash color, picked for bar kinds
     * 102, 104 and 106 by pvpStyle / 10.
     */
    private static int[][] rangeColors;
    private static int waveOffsetA;
    private static int waveOffsetB;
    /**
     * Updates left before another ground pickup request may be sent.
     */
    private int attackCooldown;
    private int targetX;
    private int targetY;
    private boolean tradeStarted;
    public static ItemList nearbyPlayers;
    /**
     * Radius in pixels around a tap within which findNearestPlayer accepts a character.
     */
    private int searchRadius;
    private static int popupY;
    /**
     * Updates since currentPopup appeared. The popup slides out once this reaches popupDuration.
     */
    private static int popupTimer;
    private static int popupStep;
    private static int popupDuration;
    public static ChatEntry currentPopup;
    public static SpeechBubble buffSlotA;
    public static SpeechBubble buffSlotB;
    /**
     * Row holding the first style 1 or 2 notification. drawPopupBox draws it above the other rows.
     */
    public static SpeechBubble activeBuff;
    /**
     * Single reusable tooltip row. setTooltip writes its text and restarts it.
     */
    private static SpeechBubble tooltipBox;
    private static int tooltipWidth;
    private static int iconLastTick;
    private static int iconFrame;
    /**
     * Extra downward offset of the tooltip text. setTooltip sets it to 20 and each update lowers
     * it by 2, so the text rises into place over 10 updates.
     */
    private static int tooltipOffset;
    public static int buttonX;
    public static int buttonBaseY;
    private static int musicX;
    private static int musicY;
    public static int toggleX;
    public static int toggleY;
    public static boolean toggleOn;
    /**
     * Bounce offsets for the level button (scrollA) and button 5 (scrollB). updateHudIcons
     * advances them.
     */
    private static Shaker scrollA;
    private static Shaker scrollB;
    private static int bannerOffset;
    private static int bannerSpeed;
    /**
     * Banner timeline counter. It counts up from 0 while the banner shows and is -1 when no banner
     * is active.
     */
    public static int bannerState;
    public static int bannerWidth;
    /**
     * headerId is drawn as the current value and headerCount as the maximum of a small bar. A
     * headerCount below 0 hides the bar.
     */
    public static int headerId;
    public static int headerCount;
    private static int listWidth;
    private static int lineHeight;
    public static String statusText;
    public static int pvpMode;
    private static int listX;
    private static int listSpeed;
    /**
     * Countdown for the nearby-player list. While it is positive the list slides in and stays, and
     * drawNearbyList keeps drawing it until the value reaches -5.
     */
    public static int listTimer;
    public static ItemList dialogItems;
    /**
     * Horizontal offset of the dialog item list, from 0 (fully shown) to 75 (pushed off the right
     * edge). It moves in steps of dialogDelta.
     */
    private byte dialogAnim;
    private byte dialogDelta;
    private boolean dialogOpening;
    /**
     * Frame counter value at the last icon frame change (animTickA) and the current frame
     * (animFrameA) for animated icons in the dialog list.
     */
    private int animTickA;
    private int animFrameA;
    private static int animCounter;

    static {
        Static.regClass(16);
        // Class loading runs this, which builds the tables through initializeTables. The position
        // arrays therefore exist before any instance calls layoutScreen.
        cinitclone();
    }

    /**
     * Allocates every position table and list and sets default values. The sizes must match the
     * loops elsewhere: six slots, four pad arms, six buttons and twelve side anchors.
     */
    public static void initializeTables() {
        GameScreen2.slotPositions = new int[6][2];
        GameScreen2.slot2Positions = new int[6][2];
        GameScreen2.mirroredPositions = new int[6][2];
        GameScreen2.moveButtonPositions = new int[4][2];
        GameScreen2.buttonPositions = new int[6][2];
        GameScreen2.otherButtonSizes = new int[6][2];
        GameScreen2.slideOffsets = new int[6][2];
        GameScreen2.sidePositions = new int[12][2];
        // The trailing 0 belongs to slot 5, so the six slots read 1, 3, 5, 7, 9 and 0.
        GameScreen2.slotDirections = new int[] {1, 3, 5, 7, 9, 0};
        // Nine pairs, which drawLolPanel lays out as three columns of three.
        GameScreen2.lolIconTable = new short[][] {{1, 1}, {3, 1}, {1, 1}, {5, 1},
                        {0, 1}, {5, 1}, {2, 1}, {4, 1}, {2, 1}};
        // The pad arms sit 30 pixels from the pivot, and the outer slot arc has a radius of 50
        // pixels, starting at 285 degrees.
        GameScreen2.pivotRadius = 30;
        GameScreen2.targetTimer = 0;
        GameScreen2.angleStart = 285;
        GameScreen2.orbitRadius = 50;
        GameScreen2.slotSize = 28;
        GameScreen2.panelTop = 50;
        // Tap-to-move is the default. layoutScreen switches to the pad on devices without pointer
        // events.
        GameScreen2.modeType = (byte) 1;
        GameScreen2.animType = (byte) -1;
        GameScreen2.clickHandled = true;
        GameScreen2.tradeList = new ItemList((byte) 0);
        GameScreen2.pendingPopups = new ItemList((byte) 0);
        GameScreen2.notifications = new ItemList((byte) 0);
        GameScreen2.floatingTexts = new ItemList((byte) 0);
        GameScreen2.pvpCounter = new Countdown();
        GameScreen2.otherCounter = new Countdown();
        GameScreen2.sidePanelRight = false;
        GameScreen2.showAuxPanel = true;
        short ss[][] = new short[][] {{227}, {228, 229}, {230, 231}, {232, 234}, {235, 236},
                        {237, 238}, {239, 240}, {241}, {242}, {243, 244}};
        String sss[] = new String[] {"Cau su", "L\u1eeda", "B\u0103ng", "Kh\u00f3i", "C\u00e1t",
                        "S\u00e9t", "Nham th\u1ea1ch", "Chim \u01b0ng", "B\u00e1o \u0111\u00f3m",
                        "Ch\u1ea5n thi\u00ean"};
        // currentIndex -1 means no cell is active, and animDone true means the blink phase of the
        // reward strip is not running.
        GameScreen2.tradeCountdown = 0;
        GameScreen2.cellSize = 17;
        GameScreen2.currentIndex = -1;
        GameScreen2.animDone = true;
        GameScreen2.isRedA = false;
        GameScreen2.isRedB = false;
        GameScreen2.waveColorsA = new int[] {-1365437, -1161637, -104071, -1365437};
        GameScreen2.waveColorsB = new int[] {-13983020, -13649947, -9712641, -13983020};
        // -1 hides the score pips in drawPlayerStats, because that loop runs only when the count
        // is above 0.
        GameScreen2.starCount = (byte) -1;
        GameScreen2.panelBarWidth = 145;
        GameScreen2.barOffsetX = 5;
        GameScreen2.animDelay = 0;
        GameScreen2.colorPhase = 0;
        GameScreen2.phaseUp = true;
        // Row index comes from pvpStyle / 10, so styles 0 to 99 map onto these ten rows. Any other
        // value falls back to row 0.
        GameScreen2.rangeColors = new int[][] {{-3145696, -11523546, -3107426},
                        {-9591036, -14338047, -4269175}, {-4979594, -11468235, -3172933},
                        {-2131196, -11194622, -2307921}, {-9466447, -16636335, -5192226},
                        {-16559697, -16627423, -6175055}, {-2051582, -11187943, -2305104},
                        {-16469814, -16626343, -5386284}, {-4258801, -11730426, -3166287},
                        {-13105720, -15465912, -5595443}};
        GameScreen2.waveOffsetA = 0;
        GameScreen2.waveOffsetB = 0;
        GameScreen2.nearbyPlayers = new ItemList((byte) 0);
        GameScreen2.popupY = 0;
        GameScreen2.popupTimer = 0;
        // The popup moves 6 pixels per update and stays for 100 updates before sliding out.
        GameScreen2.popupStep = 6;
        GameScreen2.popupDuration = 100;
        GameScreen2.currentPopup = null;
        GameScreen2.buffSlotA = null;
        GameScreen2.buffSlotB = null;
        GameScreen2.activeBuff = null;
        // Created here because setTooltip writes into this object directly and never creates one.
        GameScreen2.tooltipBox = new SpeechBubble("", (byte) 10);
        GameScreen2.tooltipWidth = 0;
        GameScreen2.iconLastTick = 0;
        GameScreen2.iconFrame = 0;
        GameScreen2.tooltipOffset = 0;
        GameScreen2.toggleOn = true;
        GameScreen2.scrollA = new Shaker();
        GameScreen2.scrollB = new Shaker();
        GameScreen2.bannerOffset = 0;
        GameScreen2.bannerSpeed = 0;
        // -1 for both values hides the header bar drawn in drawStatusPanels.
        GameScreen2.headerId = -1;
        GameScreen2.headerCount = -1;
        GameScreen2.listWidth = 60;
        // Local line height for PvP labels: lineHeight / 5 gives 4 and lineHeight / 2 gives 10
        // pixels of offset.
        GameScreen2.lineHeight = 20;
        GameScreen2.statusText = "";
        GameScreen2.pvpMode = 0;
        GameScreen2.listTimer = 0;
        GameScreen2.dialogItems = new ItemList((byte) 0);
        GameScreen2.animCounter = 0;
    }

    public static void cinitclone() {
        Loader.addValue(15);
        GameScreen2.initializeTables();
    }

    public GameScreen2() {
        // Digits in numeric-keypad layout at the same index as the pad arms: left, right, up,
        // down.
        this.directionKeys = new int[] {4, 6, 2, 8};
        this.pathDirection = 0;
        this.offsetAdjust = 0;
        this.attackCooldown = 0;
        this.tradeStarted = false;
        short[] ss = new short[] {-1, 687, 688, 689, 690};
        String[] sss = new String[] {"causu 1", "l\u1eeda 1", "l\u1eeda 2", "b\u0103ng 1",
                        "b\u0103ng 2", "kh\u00f3i 1", "kh\u00f3i 2", "c\u00e1t 1", "c\u00e1t 2",
                        "s\u00e9t 1", "s\u00e9t 2", "nham 1", "nham 2", "chim 1", "b\u00e1o 1",
                        "ch\u1ea5n thi\u00ean 1", "ch\u1ea5n thi\u00ean 2", "dao 1", "dao 2",
                        "s\u00e1p 2", "s\u00e1p 1", "kilo 1"};
        // Taps within 40 pixels of a character's mid-height count as hitting it.
        this.searchRadius = 40;
        // The dialog list starts pushed fully off screen. draw only shows it while this is below
        // 75.
        this.dialogAnim = 75;
        this.animTickA = 0;
        this.animFrameA = 0;
    }

    /**
     * Derives every screen position from the canvas size and the input type. It loads pointer-only
     * images when pointer events exist, so draw and updateInput only touch those arrays behind
     * hasPointerEvents checks. It must run after initializeTables, because it writes into the
     * tables allocated there.
     */
    public final void layoutScreen() {
        if (!GameCanvas2.hasPointerEvents) {
            GameScreen2.modeType = 0;
        }
        // A slot-set swap lasts five drawn frames.
        this.frameDuration = 5;
        // Right edge anchor for the target label, 56 pixels in from the screen edge.
        GameScreen2.panelX = GameCanvas.screenWidth - 56;
        GameScreen2.rowHeight = 20;
        GameScreen2.buttonX = 38;
        GameScreen2.toggleX = GameCanvas.screenWidth - 29;
        GameScreen2.toggleY = GameCanvas.screenHeight - 170;
        if (!GameCanvas2.hasPointerEvents) {
            GameScreen2.buttonX = 35;
        }
        GameScreen2.buttonBaseY = 50;
        GameScreen2.panelWidth = 120;
        // The panel widens on screens over 330 pixels. Two clamps follow, and the 100-pixel floor
        // is applied last so it wins when both apply. For example, a 200-pixel screen with buttonX
        // 38 gives a limit of 200 - (76 + 40) = 84, which the floor then raises to 100.
        if (GameCanvas.screenWidth > 330) {
            GameScreen2.panelWidth = 140;
        }
        if (GameScreen2.panelWidth > GameCanvas.screenWidth - ((GameScreen2.buttonX << 1) + 40)) {
            GameScreen2.panelWidth = GameCanvas.screenWidth - ((GameScreen2.buttonX << 1) + 40);
        }
        if (GameScreen2.panelWidth < 100) {
            GameScreen2.panelWidth = 100;
        }
        if (!GameCanvas2.hasPointerEvents) {
            GameScreen2.musicX = 5;
            GameScreen2.musicY = 50;
        }
        // Wide screens center the panel at the top. Narrow screens also center it unless its left
        // edge would fall below 92. For example, a 240-pixel screen with a 120-pixel panel and
        // centerX 120 gives a left edge of 60, so the panel moves to x 117 at y 48 and
        // sidePanelRight shifts the tooltip to that side.
        if (GameCanvas.screenWidth >= 320) {
            GameScreen2.panelTop = 3;
            GameScreen2.panelLeft = GameCanvas.centerX - (GameScreen2.panelWidth / 2);
        } else {
            GameScreen2.panelLeft = GameCanvas.centerX - (GameScreen2.panelWidth / 2);
            GameScreen2.panelTop = 3;
            if (GameScreen2.panelLeft < 92) {
                GameScreen2.panelTop = 48;
                GameScreen2.panelLeft = GameCanvas.screenWidth - GameScreen2.panelWidth - 3;
                GameScreen2.sidePanelRight = true;
            }
        }
        // Small screens lift the button row and the panel by 10 pixels. updateLayoutOffsets later
        // repeats the same 10-pixel lift when it recomputes buttonBaseY.
        if (GameCanvas2.smallScreen) {
            this.offsetAdjust = 10;
        }
        GameScreen2.buttonBaseY -= this.offsetAdjust;
        GameScreen2.panelTop -= this.offsetAdjust;
        // Floating texts stack upward from this line. layoutControls moves it for each pointer
        // mode.
        GameScreen2.bottomY = GameCanvas.screenHeight - 50;
        if (GameCanvas2.hasPointerEvents) {
            // Bigger touch targets, and the pad pivot sits 55 pixels in from the bottom-left
            // corner.
            GameScreen2.slotSize = 32;
            GameScreen2.pivotX = 55;
            GameScreen2.pivotY = GameCanvas.screenHeight - 55;
            GameScreen2.moveImages = new ScaledImage[2];
            for (int loopIter = 0; loopIter < GameScreen2.moveImages.length; loopIter++) {
                GameScreen2.moveImages[loopIter] = ScaledImage
                                .loadScaled(new StringBuffer("/point/move_").append(loopIter)
                                                .append(".png").toString());
            }
            // Places the four arms around the pivot. With pivotX 55 and radius 30, arms 0 and 1
            // get x 25 and 85 at pivotY, and arms 2 and 3 keep x 55 with y pivotY - 30 and pivotY
            // + 30.
            for (int loopIter = 0; loopIter < GameScreen2.moveButtonPositions.length; loopIter++) {
                GameScreen2.moveButtonPositions[loopIter][0] = GameScreen2.pivotX
                                + ((loopIter < 2)
                                                ? (-GameScreen2.pivotRadius
                                                                + (GameScreen2.pivotRadius << 1)
                                                                                * (loopIter % 2))
                                                : 0);
                GameScreen2.moveButtonPositions[loopIter][1] = GameScreen2.pivotY
                                + ((loopIter > 1)
                                                ? (-GameScreen2.pivotRadius
                                                                + (GameScreen2.pivotRadius << 1)
                                                                                * (loopIter % 2))
                                                : 0);
            }
            GameScreen2.fireImages = new ScaledImage[3];
            for (int loopIter = 0; loopIter < GameScreen2.fireImages.length; loopIter++) {
                GameScreen2.fireImages[loopIter] = ScaledImage
                                .loadScaled(new StringBuffer("/point/fire_").append(loopIter)
                                                .append(".png").toString());
            }
            // Defaults for all six buttons. layoutControls then overwrites the y of buttons 2 and
            // 3 for the mode, and updateButtonPositions overwrites the x of buttons 0, 4 and 5.
            GameScreen2.buttonPositions[0][0] = 3;
            GameScreen2.buttonPositions[0][1] = 3;
            GameScreen2.buttonPositions[1][0] = 4;
            GameScreen2.buttonPositions[1][1] = 46;
            GameScreen2.buttonPositions[2][0] = GameCanvas.screenWidth - 30;
            GameScreen2.buttonPositions[2][1] = GameCanvas.screenHeight - 30;
            GameScreen2.buttonPositions[3][0] = GameCanvas.screenWidth - 30;
            GameScreen2.buttonPositions[3][1] = GameCanvas.screenHeight - 145;
            GameScreen2.buttonPositions[4][0] = -2;
            GameScreen2.buttonPositions[4][1] = (GameCanvas.screenHeight / 2) - 20;
            GameScreen2.buttonPositions[5][0] = 66;
            GameScreen2.buttonPositions[5][1] = 45;
            layoutControls();
            updateButtonPositions();
            GameScreen2.otherImages = new ScaledImage[6];
            for (int loopIter = 0; loopIter < GameScreen2.otherImages.length; loopIter++) {
                GameScreen2.otherImages[loopIter] = ScaledImage
                                .loadScaled(new StringBuffer("/point/other_").append(loopIter)
                                                .append(".png").toString());
                // Button 0 has no drawn image, so its hit box gets a fixed 92 by 45 size instead
                // of one measured from the sheet.
                if (loopIter == 0) {
                    GameScreen2.otherButtonSizes[loopIter][0] = 92;
                    GameScreen2.otherButtonSizes[loopIter][1] = 45;
                } else {
                    GameScreen2.otherButtonSizes[loopIter][0] =
                                    ScaledImage.getScaledWidth(GameScreen2.otherImages[loopIter].image);
                    // the button sheet holds a normal and a pressed frame stacked vertically
                    GameScreen2.otherButtonSizes[loopIter][1] = ScaledImage
                                    .getScaledHeight(GameScreen2.otherImages[loopIter].image) / 2;
                }
            }
            // Sixteen quick-menu icon sheets, each cut into 30 by 30 frames for the item menu.
            ItemMenu3.itemIcons = new SpriteFrames[16];
            for (int loopIter = 0; loopIter < ItemMenu3.itemIcons.length; loopIter++) {
                ItemMenu3.itemIcons[loopIter] =
                                new SpriteFrames(ScaledImage.loadScaled(
                                                new StringBuffer("/point/quick_").append(loopIter)
                                                                .append(".png").toString()),
                                                30, 30);
            }
            ItemMenu3.scrollBackground = ScaledImage.loadScaled("/point/nenmenu.png");
            ItemMenu3.cursorImage = ScaledImage.loadScaled("/point/tamgiac.png");
        }
        // The order matters: slot layout uses the slotSize and panelTop set above, and
        // updateLayoutOffsets runs last so its hudOffset-based y values replace the ones set
        // earlier.
        updateInfoLayout();
        initializeSlotsAndInfo();
        updateLayoutOffsets();
    }

    /**
     * Resets buttons 0, 4, 5 and the level button to their default x, then shifts them right when
     * a background frame is drawn. Because it resets first, repeated calls give the same result.
     */
    public static void updateButtonPositions() {
        GameScreen2.buttonPositions[4][0] = -2;
        GameScreen2.buttonPositions[0][0] = 3;
        GameScreen2.buttonPositions[5][0] = 66;
        GameScreen2.buttonX = 38;
        if (GameCanvas2.drawBackground) {
            GameScreen2.buttonPositions[4][0] = 30;
            GameScreen2.buttonPositions[0][0] = 8;
            GameScreen2.buttonPositions[5][0] = 71;
            GameScreen2.buttonX = 43;
        }
    }

    /**
     * Places the info block at screen center, 34 pixels below the HUD offset. Screens narrower
     * than 280 move it to the right edge and 72 pixels down.
     */
    public static void updateInfoLayout() {
        GameScreen2.infoX = GameCanvas.centerX;
        GameScreen2.infoY = 34 + GameScene2.hudOffset;
        if (GameCanvas.screenWidth < 280) {
            GameScreen2.infoX = GameCanvas.screenWidth - 52;
            GameScreen2.infoY = 72 + GameScene2.hudOffset;
        }
    }

    /**
     * Recomputes the y of the top-row buttons from GameScene2.hudOffset. Call it whenever that
     * offset changes, since it overwrites buttonBaseY including the small-screen lift.
     */
    public static void updateLayoutOffsets() {
        GameScreen2.buttonPositions[0][1] = 3 + GameScene2.hudOffset;
        GameScreen2.buttonPositions[1][1] = 46 + GameScene2.hudOffset;
        GameScreen2.buttonPositions[5][1] = 45 + GameScene2.hudOffset;
        GameScreen2.buttonBaseY = 50 + GameScene2.hudOffset;
        if (GameCanvas2.smallScreen) {
            GameScreen2.buttonBaseY -= 10;
        }
    }

    /**
     * Draws the control layer in this order: the open dialog list, which replaces everything else,
     * then pad and slots, HUD buttons, cooldown icons, and finally the sliding slot-set swap on
     * top. Calling drawSlotCards from here advances the swap animation, so the swap runs at draw
     * rate.
     */
    public final void draw(Painter paint) {
        // A value below 75 means the dialog list is at least partly slid in, and it then hides the
        // rest of the HUD.
        if (GameCanvas2.hasPointerEvents && this.dialogAnim < 75
                        && GameScreen2.dialogItems != null && GameScreen2.dialogItems.size() > 0) {
            drawDialogItems(paint);
            return;
        }
        if (GameScene2.playerState != null && GameScene2.playerState.state != 4) {
            if (GameCanvas2.hasPointerEvents && GameScreen2.modeType == 0) {
                paint.drawImage(GameScreen2.moveImages[0], GameScreen2.pivotX, GameScreen2.pivotY,
                                3);
                // Lights an arm only while its key code is the pressed id and the press timer is
                // still running.
                for (int loopIter = 0; loopIter < 4; loopIter++) {
                    if (GameScreen2.targetTimer > 0 && this.directionKeys[loopIter]
                                    == GameScreen2.targetId) {
                        drawMoveDirection(paint, loopIter);
                    }
                }
            }
            GameScreen2.tradeCountdown = 90;
            if (GameCanvas2.currentMap.isBusy() && GameScreen2.tradeCountdown <= 0
                            && !Player2.inCutscene) {
                if (GameScreen2.modeType == 0 && GameCanvas2.hasPointerEvents
                                && GameScene2.targetActor != null) {
                    if (Draw.tradeIcon == null) {
                        Draw.tradeIcon = ScaledImage.loadScaled("/interface/icontrade.png");
                    } else {
                        paint.drawImage(Draw.tradeIcon, GameScreen2.slotPositions[2][0],
                                        GameScreen2.slotPositions[2][1], 3);
                    }
                }
            } else {
                if (GameScreen2.tradeCountdown > 0) {
                    GameScreen2.tradeCountdown--;
                }
                // Slots are only drawn while GameScene2's own targetTimer, a separate field from
                // this class's targetTimer, has run out.
                if (GameScene2.targetTimer <= 0) {
                    for (int loopIter = 0; loopIter < GameScreen2.slotPositions.length; loopIter++) {
                        // Swap position for the active set. For example, a slot at x 200 on a
                        // 240-pixel screen with frameDuration 5 gets an offset of (240 - 200) *
                        // 200 / 5 = 1600, so it moves 16 pixels per frame: +16 at frame 1 and +64
                        // at frame 4.
                        int slotX = GameScreen2.slotPositions[loopIter][0]
                                        + (GameScreen2.slideOffsets[loopIter][0] * this.frameCounter
                                                        / 100);
                        int slotY = GameScreen2.slotPositions[loopIter][1]
                                        + (GameScreen2.slideOffsets[loopIter][1] * this.frameCounter
                                                        / 100);
                        // Key devices show each slot's number to the left of the slot, but only
                        // while no swap is running.
                        if (this.frameCounter == 0 && !GameCanvas2.hasPointerEvents) {
                            Fonts.smallFont.drawText(paint,
                                            new StringBuffer()
                                                            .append(GameScreen2.slotDirections[loopIter])
                                                            .toString(),
                                            (GameScreen2.slotPositions[loopIter][0])
                                                            - (GameScreen2.slotSize / 2) + 9,
                                            GameScreen2.slotPositions[loopIter][1], 0);
                        }
                        ItemSlot slot = Player2.abilitySlots[Player2.activeSlotSet][loopIter];
                        // Slot 2 shows the bobbing pointer instead of its item when the map is
                        // busy or the current target is not an enemy.
                        boolean highlight = false;
                        if (loopIter == 2 && (GameCanvas2.currentMap.isBusy() ? true
                                        : !GameScene2.playerState
                                                        .isEnemy(GameScene2.targetActor))) {
                            highlight = true;
                        }
                        // During a cutscene only the empty slot frame is drawn, with no item or
                        // cooldown.
                        if (Player2.inCutscene) {
                            paint.drawImage(Draw.slotIcon, slotX, slotY, 3);
                        } else if (GameCanvas2.hasPointerEvents) {
                            // Selects the pressed frame row when this slot's id is the active
                            // press.
                            int pressed = 0;
                            if (GameScreen2.targetTimer > 0
                                            && GameScreen2.targetId == GameScreen2.slotDirections[loopIter]) {
                                pressed = 1;
                            }
                            drawSlotItem(paint, slot, slotX, slotY, highlight);
                            // The frame overlay goes over empty slots, zero-count items and the
                            // highlighted slot. Filled slots show the item sprite on its own.
                            if (slot.item == null || slot.item.amount == 0 || highlight) {
                                if (loopIter == 2 && GameScreen2.modeType == 0) {
                                    paint.drawRegion(GameScreen2.fireImages[1], 0, pressed * 50, 50,
                                                    50, 0, slotX, slotY, 3);
                                } else {
                                    paint.drawRegion(GameScreen2.fireImages[0], 0, pressed * 50, 50,
                                                    50, 0, slotX, slotY, 3);
                                }
                            }
                        } else {
                            drawSlotItem(paint, slot, slotX, slotY, highlight);
                            paint.drawImage(Draw.slotIcon, slotX, slotY, 3);
                        }
                    }
                    // Quick slots are drawn only when the map is not busy and chat bubbles are on,
                    // matching the condition that updateInput uses for quick-slot taps.
                    if (!GameCanvas2.currentMap.isBusy() && GameCanvas2.hasPointerEvents
                                    && GameScene2.showChatBubbles) {
                        for (int loopIter = 0; loopIter < GameScreen2.slot2Positions.length;
                                        loopIter++) {
                            int slotX = GameScreen2.slot2Positions[loopIter][0];
                            int slotY = GameScreen2.slot2Positions[loopIter][1];
                            if (GameCanvas2.hasPointerEvents) {
                                int pressed = 0;
                                if (GameScreen2.targetTimer > 0
                                                && GameScreen2.targetId == loopIter + 200) {
                                    pressed = 1;
                                }
                                ItemSlot slot;
                                // Empty quick slots are left out entirely, with no frame.
                                if ((slot = Player2.quickSlots[loopIter]) != null) {
                                    drawSlotItem(paint, slot, slotX, slotY, false);
                                    paint.drawRegion(GameScreen2.fireImages[2], 0, pressed * 50, 50,
                                                    50, 0, slotX, slotY, 3);
                                }
                            }
                        }
                    }
                }
                // The reward strip appears whenever reward ids are pending, unless a cutscene is
                // running or the map is busy.
                if (Player2.rewardIds != null && Player2.rewardIds.length > 0
                                && !Player2.inCutscene && !GameCanvas2.currentMap.isBusy()) {
                    drawPvpPanels2(paint);
                }
            }
        }
        if (GameCanvas2.hasPointerEvents) {
            // Index 0 is never drawn. Button 2 hides when the map is busy unless tradeCountdown is
            // running, button 5 needs an options menu, and button 2 also hides while the player's
            // state is 4.
            for (int loopIter = 0; loopIter < GameScreen2.buttonPositions.length; loopIter++) {
                if (loopIter != 0
                                && (loopIter != 2 || !GameCanvas2.currentMap.isBusy()
                                                || GameScreen2.tradeCountdown > 0)
                                && (loopIter != 5 || GameScene2.playerState.optionsMenu != null)) {
                    int pressed = 0;
                    if (GameScreen2.targetTimer > 0 && GameScreen2.targetId == loopIter + 100) {
                        pressed = 1;
                    }
                    if (GameScene2.playerState.state != 4 || loopIter != 2) {
                        int buttonX = GameScreen2.buttonPositions[loopIter][0];
                        int buttonY = GameScreen2.buttonPositions[loopIter][1];
                        // While the inventory needs a redraw, button 5 bounces with scrollB and
                        // the favorite icon blinks on for 5 of every 10 frames.
                        if (loopIter == 5 && InventoryPanel.needsRedraw) {
                            paint.drawRegion(GameScreen2.otherImages[loopIter], 0,
                                            (pressed * GameScreen2.otherButtonSizes[loopIter][1]),
                                            GameScreen2.otherButtonSizes[loopIter][0],
                                            GameScreen2.otherButtonSizes[loopIter][1], 0,
                                            buttonX, (buttonY + GameScreen2.scrollB.offset), 0);
                            if (GameCanvas2.frameCounter % 10 < 5) {
                                paint.drawImage(ManagePanel.favoriteIcon, buttonX,
                                                buttonY + 3 + GameScreen2.scrollB.offset, 0);
                            }
                        } else {
                            paint.drawRegion(GameScreen2.otherImages[loopIter], 0,
                                            (pressed * GameScreen2.otherButtonSizes[loopIter][1]),
                                            GameScreen2.otherButtonSizes[loopIter][0],
                                            GameScreen2.otherButtonSizes[loopIter][1], 0, buttonX,
                                            buttonY, 0);
                        }
                    }
                }
            }
        }
        // Cooldown icons only show on the main message screen. Key devices draw the dialog list
        // here because they never get the early branch at the top of this method.
        if (GameCanvas2.mainScreen == GameCanvas2.messageBox) {
            drawPvpInfo(paint);
            if (!GameCanvas2.hasPointerEvents) {
                drawDialogItems(paint);
            }
        }
        // A non-zero frameCounter means a swap is running. drawSlotCards advances it and flips the
        // active set when it ends.
        if (this.frameCounter > 0) {
            drawSlotCards(paint);
        }
    }

    /**
     * Draws the popupBoxes icons with their counts. In autoTarget mode they form a row below the
     * button base, 28 pixels apart. Otherwise they form a column at x 112 with rows 12 pixels
     * apart. Both layouts stop at the first null entry.
     */
    public static void drawPopups(Painter paint) {
        if (GameScreen2.popupBoxes == null) {
            return;
        }
        int baseY = 9 + GameScene2.hudOffset;
        if (GameScene2.autoTarget) {
            int rowY = GameScreen2.buttonBaseY + 22 + GameScene2.hudOffset;
            for (int loopIter = 0; loopIter < GameScreen2.popupBoxes.length; loopIter++) {
                if (GameScreen2.popupBoxes[loopIter] == null) {
                    return;
                }
                paint.drawImage(Draw.listFrame, 22 + (loopIter * 28), rowY, 3);
                // The icon is drawn 10 pixels left of the frame center, and the count sits 3
                // pixels right of it and 5 up, using the entry's subType as the text color.
                GameScreen2.popupBoxes[loopIter].drawAt(paint, 12 + (loopIter * 28), rowY, 11, 0);
                Draw.drawTextColored(paint, new StringBuffer()
                                .append(GameScreen2.popupBoxes[loopIter].count).toString(),
                                25 + (loopIter * 28), rowY - 5, 2,
                                (int) GameScreen2.popupBoxes[loopIter].subType);
            }
            return;
        }
        for (int loopIter = 0; loopIter < GameScreen2.popupBoxes.length; loopIter++) {
            if (GameScreen2.popupBoxes[loopIter] == null) {
                return;
            }
            paint.drawImage(Draw.listFrame, 112, baseY + (12 * loopIter), 3);
            GameScreen2.popupBoxes[loopIter].drawAt(paint, 102, baseY + (12 * loopIter), 11, 0);
            Draw.drawTextColored(paint, new StringBuffer()
                            .append(GameScreen2.popupBoxes[loopIter].count).toString(),
                            115, (baseY + (12 * loopIter)) - 5, 2,
                            (int) GameScreen2.popupBoxes[loopIter].subType);
        }
    }

    /**
     * Cuts the lit arm out of the pad sheet: left and right arms are 38 by 34 regions at source x
     * 0 and 63, and up and down arms are 34 by 38 regions at source y 0 and 63. Any other
     * direction draws nothing.
     */
    public static void drawMoveDirection(Painter paint, int direction) {
        if (direction == 0) {
            paint.drawRegion(GameScreen2.moveImages[1], 0, 34, 38, 34, 0,
                            GameScreen2.moveButtonPositions[direction][0],
                            GameScreen2.moveButtonPositions[direction][1], 3);
        } else if (direction == 1) {
            paint.drawRegion(GameScreen2.moveImages[1], 63, 34, 38, 34, 0,
                            GameScreen2.moveButtonPositions[direction][0],
                            GameScreen2.moveButtonPositions[direction][1], 3);
        } else if (direction == 2) {
            paint.drawRegion(GameScreen2.moveImages[1], 34, 0, 34, 38, 0,
                            GameScreen2.moveButtonPositions[direction][0],
                            GameScreen2.moveButtonPositions[direction][1], 3);
        } else if (direction == 3) {
            paint.drawRegion(GameScreen2.moveImages[1], 34, 63, 34, 38, 0,
                            GameScreen2.moveButtonPositions[direction][0],
                            GameScreen2.moveButtonPositions[direction][1], 3);
        }
    }

    /**
     * Lists battle participants in two columns, with side 1 on the left and side 2 on the right,
     * one row every 30 pixels by character.row. Each entry gets a 66-pixel health bar, a mana bar
     * 11 pixels below, a border, an icon and the level. Right-side bars fill from the right.
     */
    public static void drawPvpPanelsList(Painter paint) {
        int rightX = GameCanvas.screenWidth - 20;
        for (int loopIter = 0; loopIter < GameScene2.actors.size(); loopIter++) {
            Character2 character = (Character2) GameScene2.actors.get(loopIter);
            if (character.side == 1) {
                drawPlayerCard(paint, (byte) 1, character.hp, character.maxHp, 27,
                                15 + (character.row * 30) - 8, 0, 9, 66, 0, false,
                                character.hpBonus, false, 0);
                drawPlayerCard(paint, (byte) 2, character.mp, character.maxMp, 27,
                                15 + (character.row * 30) + 11 - 8, 0, 9, 66, 0, false, 0, false, 0);
                // The first call that finds the border sheet missing only loads it, so borders
                // appear from the next frame onward.
                if (Draw.borderFrame == null) {
                    Draw.borderFrame = new SpriteFrames(
                                    ScaledImage.loadScaled("/interface/border.png"), 26, 26);
                } else {
                    Draw.borderFrame.draw(0, 18, 15 + (character.row * 30) + 2, 0, 3, paint);
                }
                character.drawIcon(paint, 18, (15 + (character.row * 30) - 2), 2);
                Fonts.labelFont.drawText(paint, new StringBuffer().append(character.level).toString(),
                                26, 15 + (character.row * 30) + 2, 2);
            } else if (character.side == 2) {
                drawPlayerCard(paint, (byte) 1, character.hp, character.maxHp, rightX - 7 - 66,
                                15 + (character.row * 30) - 8, 0, 9, 66, 0, true,
                                character.hpBonus, false, 0);
                drawPlayerCard(paint, (byte) 2, character.mp, character.maxMp, rightX - 7 - 66,
                                15 + (character.row * 30) + 11 - 8, 0, 9, 66, 0, true, 0, false, 0);
                if (Draw.borderFrame == null) {
                    Draw.borderFrame = new SpriteFrames(
                                    ScaledImage.loadScaled("/interface/border.png"), 26, 26);
                } else {
                    Draw.borderFrame.draw(0, rightX + 2, 15 + (character.row * 30) + 2, 0, 3, paint);
                }
                character.drawIcon(paint, rightX + 2, (15 + (character.row * 30) - 2), 0);
                Fonts.labelFont.drawText(paint, new StringBuffer().append(character.level).toString(),
                                rightX - 6, 15 + (character.row * 30) + 2, 2);
            }
        }
    }

    /**
     * Animates the reward strip in three phases chosen by shared state: blinking while animDone is
     * false, revealing one cell per frame while animPending is positive, and otherwise idle with a
     * spin marker at currentIndex. Every phase places the cells centered on slotCenterX.
     */
    private static void drawPvpPanels2(Painter paint) {
        short gems[] = Player2.rewardIds;
        int gemCount = gems.length;
        int cellSpacing = GameScreen2.cellSize;
        int animY = GameScreen2.slotCenterY;
        // During PvP the strip drops one cell lower so it clears the score panel.
        if (isPvpActive()) {
            animY += GameScreen2.cellSize;
        }
        int startX;
        int slotX;
        if (!GameScreen2.animDone) {
            // blink the cells, then drop the reward list
            for (int loopIter = 0; loopIter < gemCount; loopIter++) {
                // Centers the cells on slotCenterX. With 3 cells of 17 pixels, the offsets are
                // i*17 - 17 - 8 + 8, which gives -17, 0 and 17. With 4 cells they are i*17 - 34 +
                // 8, which gives -26, -9, 8 and 25.
                startX = GameScreen2.slotCenterX + ((loopIter * cellSpacing)
                                - ((gemCount / 2) * cellSpacing)
                                - ((gemCount % 2) * cellSpacing / 2)
                                + (cellSpacing / 2));
                // Picks the left cap (source x 0) for the first cell, the right cap (source x 2 *
                // cellSize) for the last, and the middle piece for the rest. A single cell gets
                // the left cap because the first test wins.
                slotX = GameScreen2.cellSize;
                if (loopIter == 0) {
                    slotX = 0;
                } else if (loopIter == gemCount - 1) {
                    slotX = GameScreen2.cellSize << 1;
                }
                paint.drawRegion(Draw.slotBackground, slotX, 0, GameScreen2.cellSize,
                                GameScreen2.cellSize, 0,
                                (startX - (GameScreen2.cellSize / 2)),
                                (animY - (GameScreen2.cellSize / 2)), 0);
                // Cells up to currentIndex flash on for 2 of every 4 frames, inset by 2 pixels.
                if (loopIter <= GameScreen2.currentIndex && GameScreen2.pulseTicks % 4 < 2) {
                    paint.setColor(-1891261);
                    paint.fillRect((startX - (GameScreen2.cellSize / 2) + 2),
                                    (animY - (GameScreen2.cellSize / 2) + 2),
                                    GameScreen2.cellSize - 4, GameScreen2.cellSize - 4);
                }
            }
            GameScreen2.pulseTicks++;
            // The lit range grows by one cell per frame until it covers every cell.
            if (GameScreen2.currentIndex < gemCount) {
                GameScreen2.currentIndex++;
            }
            // The blink phase lasts gemCount + 6 frames, for example 10 frames for 4 cells.
            // Clearing rewardIds ends it, and draw then stops calling this method.
            if (GameScreen2.pulseTicks >= gemCount + 6) {
                GameScreen2.pulseTicks = 0;
                GameScreen2.currentIndex = -1;
                GameScreen2.animDone = true;
                Player2.rewardIds = null;
                Player2.revealedIndex = -1;
                return;
            }
            return;
        }
        // Reveal phase: each frame flashes the cell at currentIndex white and draws the items to
        // its left. It ends when the index passes the last cell or animPending runs out.
        if (GameScreen2.animPending > 0) {
            GameScreen2.animPending--;
            for (int loopIter = 0; loopIter < gemCount; loopIter++) {
                startX = GameScreen2.slotCenterX + ((loopIter * cellSpacing)
                                - ((gemCount / 2) * cellSpacing)
                                - ((gemCount % 2) * cellSpacing / 2)
                                + (cellSpacing / 2));
                slotX = GameScreen2.cellSize;
                if (loopIter == 0) {
                    slotX = 0;
                } else if (loopIter == gemCount - 1) {
                    slotX = GameScreen2.cellSize << 1;
                }
                paint.drawRegion(Draw.slotBackground, slotX, 0, GameScreen2.cellSize,
                                GameScreen2.cellSize, 0,
                                (startX - (GameScreen2.cellSize / 2)),
                                (animY - (GameScreen2.cellSize / 2)), 0);
                if (loopIter == GameScreen2.currentIndex) {
                    paint.setColor(-1);
                    paint.fillRect((startX - (GameScreen2.cellSize / 2)),
                                    (animY - (GameScreen2.cellSize / 2)), GameScreen2.cellSize,
                                    GameScreen2.cellSize);
                }
                if (loopIter < GameScreen2.currentIndex) {
                    Equipment.paintAt(paint, startX, animY, gems[loopIter], (byte) 0);
                }
            }
            if (++GameScreen2.currentIndex > gemCount) {
                GameScreen2.animPending = 0;
                GameScreen2.currentIndex = -1;
                return;
            }
            return;
        }
        // Idle phase: the cell at currentIndex shows the select marker animation, one frame per
        // two draws, for four frames. Cells up to revealedIndex get an overlay, and the next
        // unrevealed cell gets a static marker.
        for (int loopIter = 0; loopIter < gemCount; loopIter++) {
            startX = GameScreen2.slotCenterX + ((loopIter * cellSpacing)
                            - ((gemCount / 2) * cellSpacing)
                            - ((gemCount % 2) * cellSpacing / 2)
                            + (cellSpacing / 2));
            slotX = GameScreen2.cellSize;
            if (loopIter == 0) {
                slotX = 0;
            } else if (loopIter == gemCount - 1) {
                slotX = GameScreen2.cellSize << 1;
            }
            paint.drawRegion(Draw.slotBackground, slotX, 0, GameScreen2.cellSize,
                            GameScreen2.cellSize, 0,
                            (startX - (GameScreen2.cellSize / 2)),
                            (animY - (GameScreen2.cellSize / 2)), 0);
            if (loopIter == GameScreen2.currentIndex) {
                Draw.selectMarkerFrames.draw(GameScreen2.spinCounter / 2, startX, animY, 0, 3,
                                paint);
                // Eight draws reach frame 4, after which the spin stops and the cell shows its
                // item again.
                if (++GameScreen2.spinCounter / 2 >= 4) {
                    GameScreen2.currentIndex = -1;
                    GameScreen2.spinCounter = 0;
                }
            } else {
                Equipment.paintAt(paint, startX, animY, gems[loopIter], (byte) 0);
                if (loopIter <= Player2.revealedIndex) {
                    paint.drawRegion(Draw.itemBackground, 0, 0, GameScreen2.cellSize,
                                    GameScreen2.cellSize, 0,
                                    (startX - (GameScreen2.cellSize / 2)),
                                    (animY - (GameScreen2.cellSize / 2)), 0);
                }
                if (loopIter == Player2.revealedIndex + 1) {
                    paint.drawImage(Draw.selectMarker, startX, animY, 3);
                }
            }
        }
    }

    /**
     * Draws the inactive slot set moving in from its mirrored start toward the real slot centers,
     * while draw moves the active set out the same distance. When frameCounter reaches
     * frameDuration the counter resets and activeSlotSet flips, so the incoming set becomes the
     * active one.
     */
    private void drawSlotCards(Painter paint) {
        for (int loopIter = 0; loopIter < GameScreen2.slotPositions.length; loopIter++) {
            int slotX = GameScreen2.mirroredPositions[loopIter][0]
                            - (GameScreen2.slideOffsets[loopIter][0] * this.frameCounter / 100);
            int slotY = GameScreen2.mirroredPositions[loopIter][1]
                            - (GameScreen2.slideOffsets[loopIter][1] * this.frameCounter / 100);
            // Reads the other of the two slot sets, the one that is not currently active.
            ItemSlot slot = Player2.abilitySlots[Player2.activeSlotSet == 0 ? 1 : 0][loopIter];
            if (GameCanvas2.hasPointerEvents) {
                int pressed = 0;
                if (GameScreen2.targetTimer > 0
                                && GameScreen2.targetId == GameScreen2.slotDirections[loopIter]) {
                    pressed = 1;
                }
                drawSlotItem(paint, slot, slotX, slotY, false);
                if (slot.item == null || slot.item.amount == 0) {
                    if (loopIter == 2 && GameScreen2.modeType == 0) {
                        paint.drawRegion(GameScreen2.fireImages[1], 0, pressed * 50, 50, 50, 0,
                                        slotX, slotY, 3);
                    } else {
                        paint.drawRegion(GameScreen2.fireImages[0], 0, pressed * 50, 50, 50, 0,
                                        slotX, slotY, 3);
                    }
                }
            } else {
                drawSlotItem(paint, slot, slotX, slotY, false);
                paint.drawImage(Draw.slotIcon, slotX, slotY, 3);
            }
        }
        this.frameCounter++;
        if (this.frameCounter >= this.frameDuration) {
            this.frameCounter = 0;
            Player2.activeSlotSet = (byte) ((Player2.activeSlotSet == 0 ? 1 : 0));
        }
    }

    /**
     * Draws one slot's content. A highlighted slot shows only a pointer bobbing 0 to 2 pixels
     * (frameCounter / 5 % 3). Otherwise it draws the item sprite, or the entity when there is no
     * item, then a 20-pixel cooldown overlay keyed by template id, or -1 when the slot holds
     * neither.
     */
    private static void drawSlotItem(Painter g, ItemSlot slot, int x, int y, boolean highlight) {
        if (highlight) {
            Draw.pointerFrames.draw(2, x, y - 2 + GameCanvas2.frameCounter / 5 % 3, 0, 3, g);
            return;
        }
        int y2 = y, x2 = x;
        Painter g2 = g;
        ItemSlot slot2 = slot;
        if (slot.item != null) {
            slot2.item.drawSprite(g2, x2, y2, slot2.item.amount);
        } else if (slot2.entity != null) {
            slot2.entity.drawAt(g2, x2, y2, 20, 0);
        }
        slot2 = slot;
        CooldownInfo.get(slot.item != null ? (int) slot2.item.templateId
                        : slot2.entity != null ? (int) slot2.entity.templateId : -1)
                        .draw(g, x - 10, y - 10, 20);
    }

    /**
     * Draws the player's health and mana bars with the level or rank text and its progress bar.
     * With reversed set it first draws the card background and the coin icon; without it, it
     * shifts 19 pixels left and draws no background. The text reads value, bonus / 10 and bonus %
     * 10, so level 45 with bonus 537 shows "45 + 53,7%".
     */
    public static void drawInfoCard(Painter paint, int x, int y, boolean reversed, Fonts font) {
        if (GameCanvas2.drawBackground) {
            x += 5;
        }
        ScaledImage icon;
        if (GameScene2.playerState.level == 100) {
            icon = GameScreen2.goldIconLarge;
        } else {
            icon = GameScreen2.coinIcon;
        }
        if (reversed) {
            // On the main screen of map type 7 a single image replaces the card, loaded on first
            // use.
            if (GameCanvas2.mainScreen == GameCanvas2.messageBox && TileMap.mapType == 7) {
                if (GameScreen2.selectionIcon == null) {
                    GameScreen2.selectionIcon = ImageLoader2.loadImage("/infonew.png");
                }
                paint.drawImage(GameScreen2.selectionIcon, x, y, 0);
            } else if (!GameCanvas2.lowGraphic) {
                paint.drawImage(GameScreen2.infoCardLeft, x, y, 0);
                paint.drawImage(GameScreen2.infoCardRight, x + 3, y + 20, 0);
                paint.drawRegion(GameScreen2.infoCardRight, 0, 0, 23, 23, 3, x + 66, y + 2, 0);
            } else {
                paint.setColor(-530490);
                paint.fillRect(x + 2, y, 88, 45);
            }
            paint.drawImage(icon, x + 7, y + 7, 0);
            y += 7;
        } else {
            x -= 19;
        }
        drawPlayerCard(paint, (byte) 1, GameScene2.playerState.hp, GameScene2.playerState.maxHp, x + 18,
                        y, 0, 9, 66, 0, false, GameScene2.playerState.hpBonus,
                        GameScreen2.isRedA, GameScene2.playerState.buffLevel);
        y += 11;
        drawPlayerCard(paint, (byte) 2, GameScene2.playerState.mp, GameScene2.playerState.maxMp, x + 18, y,
                        0, 9, 66, 0, false, 0, GameScreen2.isRedB, 0);
        y += 8;
        int barFill;
        if (GameScene2.playerState.level == 100) {
            font.drawText(paint, new StringBuffer(String.valueOf(GameScene2.playerState.rankValue))
                            .append(" + ")
                            .append(GameScene2.playerState.rankBonus / 10).append(",")
                            .append(GameScene2.playerState.rankBonus % 10).append("%").toString(),
                            x + 20, y, 0);
            y += 10;
            // The bar fill is the whole-percent part scaled onto 65 pixels: a bonus of 537 gives
            // 53 * 65 / 100 = 34 pixels. The clamp below keeps it at 65 or less.
            barFill = GameScene2.playerState.rankBonus / 10 * 65 / 100;
        } else {
            font.drawText(paint, new StringBuffer(String.valueOf(GameScene2.playerState.level))
                            .append(" + ")
                            .append(GameScene2.playerState.levelBonus / 10).append(",")
                            .append(GameScene2.playerState.levelBonus % 10).append("%").toString(),
                            x + 20, y, 0);
            y += 10;
            barFill = GameScene2.playerState.levelBonus / 10 * 65 / 100;
        }
        if (barFill > 65) {
            barFill = 65;
        }
        paint.setColor(-15519213);
        paint.fillRect(x + 18, y, 65, 2);
        if (barFill > 0) {
            paint.setColor(-13263058);
            paint.fillRect(x + 18, y, barFill, 2);
        }
        // Four 1-pixel marks at 13-pixel steps split the 65-pixel bar into fifths.
        for (int loopIter = 1; loopIter < 5; loopIter++) {
            paint.setColor(-1);
            paint.fillRect(x + 18 + (loopIter * 13), y, 1, 2);
        }
    }

    /**
     * Draws one 320-pixel row with the health bar, the mana bar and then the time, gold and gem
     * values 45 pixels apart. The icon sheet holds a health half in its top 11 rows and a mana
     * half in the next 11.
     */
    public static void drawNamePlate(Painter paint, int x, int y) {
        ScaledImage icon;
        if (GameScene2.playerState.level == 100) {
            icon = GameScreen2.goldIconLarge;
        } else {
            icon = GameScreen2.coinIcon;
        }
        Draw.drawPanel(paint, x, y, 320, 15, (byte) 1, 4);
        paint.drawRegion(icon, 0, 0, 10, 11, 0, x + 8, y + 9, 3);
        drawPlayerCard(paint, (byte) 1, GameScene2.playerState.hp, GameScene2.playerState.maxHp, x + 15,
                        y + 3, 0, 9, 66, 0, false, GameScene2.playerState.hpBonus,
                        GameScreen2.isRedA, GameScene2.playerState.buffLevel);
        paint.drawRegion(icon, 0, 11, 10, 11, 0, x + 17 + 70, y + 9, 3);
        drawPlayerCard(paint, (byte) 2, GameScene2.playerState.mp, GameScene2.playerState.maxMp,
                        x + 15 + 10 + 70, y + 3, 0, 9, 66, 0, false, 0,
                        GameScreen2.isRedB, 0);
        x += 165;
        y += 7;
        Draw.statIcons.draw(0, x + GameScreen2.barOffsetX + (Draw.statIcons.frameWidth / 2) - 3,
                        y, 0, 3, paint);
        Draw.statIcons.draw(1, x + GameScreen2.barOffsetX + (Draw.statIcons.frameWidth / 2) + 45,
                        y, 0, 3, paint);
        Draw.statIcons.draw(7, x + GameScreen2.barOffsetX + (Draw.statIcons.frameWidth / 2) + 90,
                        y, 0, 3, paint);
        if (GameScene2.playerState != null) {
            Fonts.timeFont.drawText(paint, new StringBuffer(" ")
                            .append(Draw.formatTime(Player2.timeMark)).toString(),
                            x + GameScreen2.barOffsetX + Draw.statIcons.frameWidth - 4, y - 5, 0);
            Fonts.priceFont.drawText(paint, new StringBuffer(" ")
                            .append(Draw.formatNumber((long) GameScene2.playerState.gold)).toString(),
                            x + GameScreen2.barOffsetX + Draw.statIcons.frameWidth + 45, y - 5, 0);
            Fonts.rankFont.drawText(paint, new StringBuffer(" ")
                            .append(Draw.formatTime((long) GameScene2.playerState.gems)).toString(),
                            x + GameScreen2.barOffsetX + Draw.statIcons.frameWidth + 91, y - 5, 0);
        }
    }

    /**
     * Draws the versus header with both fighters' bars, icons and levels, the shared countdown,
     * and the score pips. The first call after the images were cleared only loads them, so nothing
     * appears that frame.
     */
    public static void drawPlayerStats(Painter paint, Character2 leftPlayer2,
                    Character2 rightPlayer2) {
        int centerX = GameCanvas.centerX;
        if (GameScreen2.pvpNewImages == null) {
            initCaches();
            return;
        }
        paint.drawImage(GameScreen2.pvpNewImages[0], centerX - 84, 30, 3);
        paint.drawRegion(GameScreen2.pvpNewImages[0], 0, 0, 129, 40, 2, centerX + 84, 30, 3);
        paint.drawImage(GameScreen2.pvpNewImages[4], centerX, 18, 3);
        GameScreen2.pvpCounter.draw(paint, Fonts.numberFont, centerX + 1, 13);
        if (leftPlayer2 != null) {
            // Level-100 fighters use bar kind 96 and others kind 98. Mana uses kind 97, 50 pixels
            // wide, with colorType 4, which prints only the current value.
            drawPlayerCard(paint, (leftPlayer2.level == 100 ? (byte) 96 : (byte) 98),
                            leftPlayer2.hp, leftPlayer2.maxHp, (centerX - 110), 14, 0, 9, 87, 0,
                            false, leftPlayer2.hpBonus, true, 0);
            drawPlayerCard(paint, (byte) 97, leftPlayer2.mp, leftPlayer2.maxMp,
                            ((centerX - 112) + 5), 28, 0, 9, 50, 4, false, 0, true, 0);
            leftPlayer2.drawIcon(paint, (centerX - 130), 26, 2);
            if (leftPlayer2.level < 100) {
                Draw.drawTextAligned(paint, new StringBuffer(String.valueOf(leftPlayer2.level))
                                .toString(), (centerX - 116), 36, (byte) 0);
            } else {
                Draw.drawTextAligned(paint, new StringBuffer(String.valueOf(leftPlayer2.rankValue))
                                .toString(), (centerX - 115), 36, (byte) 5);
            }
        }
        if (rightPlayer2 != null) {
            drawPlayerCard(paint, (rightPlayer2.level == 100 ? (byte) 96 : (byte) 98),
                            rightPlayer2.hp, rightPlayer2.maxHp, (centerX + 24), 14, 0, 9, 87, 0,
                            true, rightPlayer2.hpBonus, true, 0);
            drawPlayerCard(paint, (byte) 97, rightPlayer2.mp, rightPlayer2.maxMp, (centerX + 57),
                            28, 0, 9, 50, 4, true, 0, true, 0);
            rightPlayer2.drawIcon(paint, centerX + 130, 26, 0);
            if (rightPlayer2.level < 100) {
                Draw.drawTextAligned(paint, new StringBuffer(String.valueOf(rightPlayer2.level))
                                .toString(), (centerX + 116), 36, (byte) 0);
            } else {
                Draw.drawTextAligned(paint, new StringBuffer(String.valueOf(rightPlayer2.rankValue))
                                .toString(), (centerX + 117), 36, (byte) 5);
            }
        }
        // Pips step 8 pixels out from 9 pixels either side of center. Source row 14 shows a
        // left-score pip, row 7 a right-score pip and row 0 an empty one. A left fighter with
        // skillMode 4 swaps which side of center each score is drawn on.
        if (GameScreen2.starCount > 0 && leftPlayer2 != null && rightPlayer2 != null) {
            for (int loopIter = 1; loopIter <= GameScreen2.starCount; loopIter++) {
                if (leftPlayer2.skillMode == 4) {
                    paint.drawRegion(GameScreen2.pvpNewImages[3], 0,
                                    (GameScreen2.pvpCounter.leftScore >= loopIter ? 14 : 0), 7, 7, 0,
                                    ((centerX - 9) - (loopIter << 3)), 30, 3);
                    paint.drawRegion(GameScreen2.pvpNewImages[3], 0,
                                    (GameScreen2.pvpCounter.rightScore >= loopIter ? 7 : 0), 7, 7, 0,
                                    ((centerX + 9) + (loopIter << 3)), 30, 3);
                } else {
                    paint.drawRegion(GameScreen2.pvpNewImages[3], 0,
                                    (GameScreen2.pvpCounter.leftScore >= loopIter ? 14 : 0), 7, 7, 0,
                                    ((centerX + 9) + (loopIter << 3)), 30, 3);
                    paint.drawRegion(GameScreen2.pvpNewImages[3], 0,
                                    (GameScreen2.pvpCounter.rightScore >= loopIter ? 7 : 0), 7, 7, 0,
                                    ((centerX - 9) - (loopIter << 3)), 30, 3);
                }
            }
        }
    }

    public static void initCaches() {
        GameScreen2.pvpNewImages = new ScaledImage[5];
        for (int loopIter = 0; loopIter < GameScreen2.pvpNewImages.length; loopIter++) {
            GameScreen2.pvpNewImages[loopIter] = ScaledImage
                            .loadScaled(new StringBuffer("/interface/pvpnew").append(loopIter)
                                            .append(".png").toString());
        }
    }

    /**
     * Draws the slide-down bar: style 0 shows time, gold and gems, and style 1 shows three stats.
     * Pinned bars ignore the slide. Unpinned bars are skipped once they are fully above the top (y
     * + slideOffsetY + 18 <= 0). Each call also advances the slide.
     */
    public static void drawNameBar(Painter paint, int x, int y, boolean pinned, int style) {
        if (style == 0) {
            if (pinned || y + GameScreen2.slideOffsetY + 18 > 0) {
                int drawY = y + GameScreen2.slideOffsetY;
                if (pinned) {
                    drawY = y;
                }
                Draw.drawPanel(paint, x, drawY, GameScreen2.panelBarWidth, 18, (byte) 1, 4);
                drawY += 9;
                Draw.statIcons.draw(0, x + GameScreen2.barOffsetX
                                + (Draw.statIcons.frameWidth / 2) - 3, drawY, 0, 3, paint);
                Draw.statIcons.draw(1, x + GameScreen2.barOffsetX
                                + (Draw.statIcons.frameWidth / 2) + 45, drawY, 0, 3, paint);
                Draw.statIcons.draw(7, x + GameScreen2.barOffsetX
                                + (Draw.statIcons.frameWidth / 2) + 90, drawY, 0, 3, paint);
                if (GameScene2.playerState != null) {
                    Fonts.timeFont.drawText(paint, new StringBuffer(" ")
                                    .append(Draw.formatTime(Player2.timeMark)).toString(),
                                    x + GameScreen2.barOffsetX + Draw.statIcons.frameWidth - 4,
                                    drawY - 5, 0);
                    Fonts.priceFont.drawText(paint, new StringBuffer(" ")
                                    .append(Draw.formatNumber((long) GameScene2.playerState.gold))
                                    .toString(),
                                    x + GameScreen2.barOffsetX + Draw.statIcons.frameWidth + 45,
                                    drawY - 5, 0);
                    Fonts.rankFont.drawText(paint, new StringBuffer(" ")
                                    .append(Draw.formatTime((long) GameScene2.playerState.gems))
                                    .toString(),
                                    x + GameScreen2.barOffsetX + Draw.statIcons.frameWidth + 91,
                                    drawY - 5, 0);
                }
            }
        } else if (style == 1 && (pinned || y + GameScreen2.slideOffsetY + 18 > 0)) {
            int drawY = y + GameScreen2.slideOffsetY;
            if (pinned) {
                drawY = y;
            }
            Draw.drawPanel(paint, x, drawY, GameScreen2.panelBarWidth, 18, (byte) 1, 3);
            drawY += 9;
            Draw.statIcons.draw(2, x + GameScreen2.barOffsetX + (Draw.statIcons.frameWidth / 2),
                            drawY, 0, 3, paint);
            Draw.statIcons.draw(3, x + GameScreen2.barOffsetX
                            + (Draw.statIcons.frameWidth / 2) + 45, drawY, 0, 3, paint);
            Draw.statIcons.draw(4, x + GameScreen2.barOffsetX
                            + (Draw.statIcons.frameWidth / 2) + 93, drawY, 0, 3, paint);
            if (GameScene2.playerState != null) {
                Fonts.timeFont.drawText(paint, new StringBuffer(" ")
                                .append(Player2.statStr).toString(),
                                x + GameScreen2.barOffsetX + Draw.statIcons.frameWidth, drawY - 5, 0);
                Fonts.timeFont.drawText(paint, new StringBuffer(" ")
                                .append(Player2.statDex).toString(),
                                x + GameScreen2.barOffsetX + Draw.statIcons.frameWidth + 45,
                                drawY - 5, 0);
                Fonts.timeFont.drawText(paint, new StringBuffer(" ")
                                .append(Player2.statInt).toString(),
                                x + GameScreen2.barOffsetX + Draw.statIcons.frameWidth + 93,
                                drawY - 5, 0);
            }
        }
        // slide the bar in while the delay runs, then back out
        if (GameScreen2.animDelay > 0) {
            // While animDelay runs, the bar moves down 5 pixels per call: from -25 it is fully
            // shown after 5 calls. Afterward it rises 3 pixels per call and is clamped at -25 on
            // the ninth call.
            GameScreen2.animDelay--;
            if (GameScreen2.slideOffsetY < 0 && (GameScreen2.slideOffsetY += 5) > 0) {
                GameScreen2.slideOffsetY = 0;
                return;
            }
        } else if (GameScreen2.slideOffsetY > -25 && (GameScreen2.slideOffsetY -= 3) < -25) {
            GameScreen2.slideOffsetY = -25;
        }
    }

    /**
     * Draws cooldown icons for up to the first ten tradeList entries that are still cooling down,
     * placed at successive sidePositions. It also recomputes isRedA and isRedB from scratch each
     * time, so the bar stripes follow only the items that are currently cooling.
     */
    private static void drawPvpInfo(Painter paint) {
        GameScreen2.isRedA = false;
        GameScreen2.isRedB = false;
        int slot = 0;
        for (int loopIter = 0; loopIter < GameScreen2.tradeList.size(); loopIter++) {
            Item item;
            if (loopIter < 10 && (item = (Item) GameScreen2.tradeList.get(loopIter)) != null
                            && CooldownInfo.get(item.templateId).remaining > 0) {
                if (item.category == 4) {
                    if (item.flags == 1) {
                        GameScreen2.isRedA = true;
                    }
                    if (item.flags == 2) {
                        GameScreen2.isRedB = true;
                    }
                    item.drawAt(paint, GameScreen2.sidePositions[slot][0],
                                    GameScreen2.sidePositions[slot][1] - 4, 20, -4);
                    CooldownInfo.get(item.templateId).draw(paint,
                                    GameScreen2.sidePositions[slot][0] - 10,
                                    GameScreen2.sidePositions[slot][1] - 10 - 4, 20);
                } else if (item.category == 9) {
                    item.drawAt(paint, GameScreen2.sidePositions[slot][0],
                                    GameScreen2.sidePositions[slot][1] - 4, 20, 0);
                    paint.drawImage(Draw.listFrame, GameScreen2.sidePositions[slot][0],
                                    GameScreen2.sidePositions[slot][1] + 10, 3);
                    CooldownInfo info = CooldownInfo.get(item.templateId);
                    int textX = GameScreen2.sidePositions[slot][0] - 11;
                    int textY = GameScreen2.sidePositions[slot][1] - 1;
                    int seconds;
                    String text;
                    // remaining is in milliseconds. Under a second it shows tenths, so 750 gives
                    // "0.7". Otherwise it shows whole seconds, so 2300 gives "2".
                    if ((seconds = info.remaining / 1000) == 0) {
                        text = new StringBuffer("0.").append(info.remaining % 1000 / 100).toString();
                    } else {
                        text = String.valueOf(seconds);
                    }
                    Draw.fontForColor(item.color).drawText(paint, text, textX + 11, textY + 11 - 5, 2);
                }
                slot++;
            }
        }
    }

    /**
     * Draws a marker above the selected target, except for targets of type 0 or 1, removable
     * targets and partners. A single-frame marker bobs with frameCounter % 5. A multi-frame marker
     * steps its frame every third frame, up to the last frame and back down to 0.
     */
    public static void drawFrameOnly(Painter paint) {
        if (GameScene2.targetActor != null
                        && GameScene2.targetActor.type != 0
                        && GameScene2.targetActor.type != 1
                        && !GameScene2.targetActor.isRemovable()
                        && !GameScene2.targetActor.isPartner) {
            Character2 targetActor = GameScene2.targetActor;
            if (Draw.trackIcon.frameCount == 1) {
                paint.drawImage(Draw.trackIcon.texture, targetActor.posX,
                                targetActor.posY - targetActor.height - targetActor.verticalSpeed
                                                - targetActor.labelOffset - GameCanvas2.frameCounter % 5,
                                3);
                return;
            }
            if (GameScreen2.phaseUp) {
                if (GameCanvas2.frameCounter % 3 == 0) {
                    GameScreen2.colorPhase++;
                }
                if (GameScreen2.colorPhase >= Draw.trackIcon.frameCount - 1) {
                    GameScreen2.phaseUp = false;
                }
            } else {
                if (GameCanvas2.frameCounter % 3 == 0) {
                    GameScreen2.colorPhase--;
                }
                if (GameScreen2.colorPhase <= 0) {
                    GameScreen2.phaseUp = true;
                }
            }
            Draw.trackIcon.draw(GameScreen2.colorPhase, targetActor.posX,
                            targetActor.posY - targetActor.height - targetActor.verticalSpeed
                                            - targetActor.labelOffset - 3, 0,
                            3, paint);
        }
    }

    /**
     * Draws the target's info at the panel's right anchor when the target has a name or is kind
     * 99, moving 5 pixels left when a background frame is drawn.
     */
    public static void drawInfoLabel(Painter paint) {
        if (GameScene2.targetActor != null
                        && !GameScene2.targetActor.isRemovable()
                        && (GameScene2.targetActor.name.length() > 0
                                        || GameScene2.targetActor.getKind() == 99)) {
            int labelX = GameScreen2.panelX - 2;
            if (GameCanvas2.drawBackground) {
                labelX -= 5;
            }
            int labelY = 4 + GameScene2.hudOffset;
            GameScene2.targetActor.drawInfoAt(paint, labelX, labelY);
        }
    }

    /**
     * Draws a bar of the given size filled to current / max, in colors chosen by kind, optionally
     * with a bonus segment and a moving stripe, then writes a label chosen by colorType. Kinds 96
     * to 98 draw their fill from pvpNewImages instead of rectangles. isPlayerSide makes the fill
     * grow from the right edge.
     */
    public static void drawPlayerCard(Painter paint, byte kind, int current, int max, int x, int y,
                    int yOffset, int height, int width, int colorType, boolean isPlayerSide, int hpBonus,
                    boolean flash, int pvpStyle) {
        int n = current;
        // colorType 1 fills by a tenth of current, while its label still prints the full value.
        if (colorType == 1) {
            n = current / 10;
        }
        int color = -3145696;
        int color2 = -11325920;
        if (kind < 0) {
            if (MathUtil.abs(kind) == 2) {
                color = -14512428;
                color2 = -11970730;
            }
        } else if (kind == 2) {
            color = -14512428;
            color2 = -11970730;
        } else if (kind == 3) {
            color = -12990179;
            color2 = -15846905;
        } else if (kind == 99) {
            color2 = -3145696;
            color = -14644472;
        } else if (kind == 100) {
            color2 = -14644472;
            color = -13823279;
        } else if (kind == 101) {
            color2 = -13823279;
            color = -15219243;
        } else if (kind != 102 && kind != 104 && kind != 106) {
            if (kind == 103) {
                color = -10561537;
                color2 = -13848338;
                paint.setColor(-16755238);
                paint.fillRect(x - 1, y - 1, width + 2, height + 2);
            } else if (kind == 98 || kind == 97 || kind == 96) {
                color = -10561537;
                color2 = -13848338;
            }
        } else {
            int rangeIndex;
            if ((rangeIndex = pvpStyle / 10) < 0 || rangeIndex >= GameScreen2.rangeColors.length) {
                rangeIndex = 0;
            }
            // Below a tenth of max, the fill flashes the third color for 2 of every 5 frames.
            if (current < max / 10 && GameCanvas2.frameCounter % 5 < 2) {
                color = GameScreen2.rangeColors[rangeIndex][2];
            } else {
                color = GameScreen2.rangeColors[rangeIndex][0];
            }
            color2 = GameScreen2.rangeColors[rangeIndex][1];
        }
        // Image kinds 96 to 98 skip the flat background so their own art shows.
        if (kind != 98 && kind != 97 && kind != 96) {
            paint.setColor(color2);
            paint.fillRect(x, y, width, height);
        }
        if (max > 0 && n > 0) {
            int n3;
            // Above a million both terms are divided by 1000 first, so n * width cannot exceed the
            // int range. For example, 50,000,000 * 66 would pass 2^31. The width is then clamped
            // to between 1 and width, so any non-zero value shows at least one pixel.
            if (max > 1000000) {
                n3 = (n / 1000) * width / (max / 1000);
            } else {
                n3 = n * width / max;
            }
            if (n3 <= 0) {
                n3 = 1;
            } else if (n3 > width) {
                n3 = width;
            }
            // The bonus segment is drawn before the main fill, so only the part of it that extends
            // beyond the fill stays visible.
            if (hpBonus > 0) {
                int n5;
                if (max > 1000000) {
                    n5 = (hpBonus / 1000) * width / (max / 1000);
                } else {
                    n5 = hpBonus * width / max;
                }
                if (n5 <= 0) {
                    n5 = 1;
                } else if (n5 > width) {
                    n5 = width;
                }
                if (kind != 98 && kind != 97 && kind != 96) {
                    paint.setColor(0);
                    if (!isPlayerSide) {
                        paint.fillRect(x, y, n5, height);
                    } else {
                        paint.fillRect(x + width - n5, y, n5, height);
                    }
                } else if ((kind == 98 || kind == 96) && n5 > 0) {
                    if (!isPlayerSide) {
                        paint.drawRegion(GameScreen2.pvpNewImages[1], 0, height + height, n5,
                                        height, 0, x, y, 0);
                    } else {
                        paint.drawRegion(GameScreen2.pvpNewImages[1], 0, height + height, n5,
                                        height, 2, x + (width - n5), y, 0);
                    }
                }
            }
            paint.setColor(color);
            if (kind != 98 && kind != 97 && kind != 96) {
                if (kind < 0) {
                    paint.fillRect(x, y, n3, height);
                } else {
                    if (!isPlayerSide) {
                        paint.fillRect(x, y, n3, height);
                    } else {
                        paint.fillRect(x + width - n3, y, n3, height);
                    }
                    // Kind 106 adds a 1-pixel highlight line along the top of the fill.
                    if (kind == 106) {
                        paint.setColor(-656556);
                        if (!isPlayerSide) {
                            paint.fillRect(x, y, n3, 1);
                        } else {
                            paint.fillRect(x + width - n3, y, n3, 1);
                        }
                    }
                }
                // a short colored stripe runs along the filled part
                if (flash && n > (GameScreen2.waveColorsA.length << 1)) {
                    // Only kind 1 uses the A colors. The stripe moves 2 pixels per call and wraps
                    // when its 8-pixel span would pass the width. It is drawn only while it fits
                    // inside the fill (offset + 7 <= n3). The offset is shared, so each flashing
                    // bar drawn in a frame moves it again.
                    if (kind == 1) {
                        if (GameScreen2.waveOffsetA + (GameScreen2.waveColorsA.length << 1) - 1 <= n3) {
                            for (int loopIter = 0; loopIter < GameScreen2.waveColorsA.length; loopIter++) {
                                paint.setColor(GameScreen2.waveColorsA[loopIter]);
                                int w = 2;
                                if (loopIter == GameScreen2.waveColorsA.length - 1) {
                                    w = 1;
                                }
                                paint.fillRect(x + (loopIter << 1) + GameScreen2.waveOffsetA, y, w, height);
                            }
                        }
                        if ((GameScreen2.waveOffsetA += 2) + (GameScreen2.waveColorsA.length << 1) > width) {
                            GameScreen2.waveOffsetA = 0;
                        }
                    } else {
                        if (GameScreen2.waveOffsetB + (GameScreen2.waveColorsB.length << 1) - 1 <= n3) {
                            for (int loopIter = 0; loopIter < GameScreen2.waveColorsB.length; loopIter++) {
                                paint.setColor(GameScreen2.waveColorsB[loopIter]);
                                int w = 2;
                                if (loopIter == GameScreen2.waveColorsB.length - 1) {
                                    w = 1;
                                }
                                paint.fillRect(x + (loopIter << 1) + GameScreen2.waveOffsetB, y, w, height);
                            }
                        }
                        if ((GameScreen2.waveOffsetB += 2) + (GameScreen2.waveColorsB.length << 1) > width) {
                            GameScreen2.waveOffsetB = 0;
                        }
                    }
                }
            } else {
                // Kind 96 reads the second row of the bar image (source y = height), and kind 97
                // reads image 2 instead of image 1.
                int typeId = 0;
                int imageIndex = 1;
                if (kind == 96) {
                    typeId = height;
                }
                if (kind == 97) {
                    imageIndex = 2;
                }
                if (n3 > 0) {
                    if (!isPlayerSide) {
                        paint.drawRegion(GameScreen2.pvpNewImages[imageIndex], 0, typeId, n3, height, 0,
                                        x, y, 0);
                    } else {
                        paint.drawRegion(GameScreen2.pvpNewImages[imageIndex], 0, typeId, n3, height, 2,
                                        x + (width - n3), y, 0);
                    }
                }
            }
        }
        String text = String.valueOf(max);
        String text2 = String.valueOf(current);
        // Shortens the max label: 1,500,000,000 gives "1,5B" and 2,345,678 gives "2,3M". Exactly
        // 1,000,000 misses the strict M test and gives "1000k", and 250,000 gives "250k".
        if (max >= 1000000000) {
            text = new StringBuffer(String.valueOf(max / 1000000000)).append(",")
                            .append(max % 1000000000 / 100000000).append("B").toString();
        } else if (max > 1000000) {
            text = new StringBuffer(String.valueOf(max / 1000000)).append(",")
                            .append(max % 1000000 / 100000).append("M").toString();
        } else if (max >= 100000) {
            text = new StringBuffer(String.valueOf(max / 1000)).append("k").toString();
        }
        if (current >= 100000) {
            text2 = new StringBuffer(String.valueOf(current / 1000)).append("k").toString();
        }
        // (height - 9) / 2 centers 9-pixel text in the bar. A 9-pixel bar therefore puts the text
        // at y - 1 + yOffset.
        if (colorType == 0) {
            Fonts.numberFont.drawText(paint, new StringBuffer(String.valueOf(text2))
                            .append("/").append(text).toString(),
                            x + (width / 2), y - 1 + yOffset + (height - 9) / 2, 2);
            return;
        }
        if (colorType == 1) {
            Fonts.numberFont.drawText(paint, Item.formatValue(current, (byte) 1), x + (width / 2),
                            y - 1 + yOffset + (height - 9) / 2, 2);
            return;
        }
        if (colorType == 2) {
            // Kind 104 puts a black box, the text width plus 4, behind the label.
            if (kind == 104) {
                int tempWidth = Fonts.textFont.stringWidth(new StringBuffer(String.valueOf(text2))
                                .append("/").append(text).toString()) + 4;
                paint.setColor(0);
                paint.fillRect(x + (width / 2) - 10 - tempWidth / 2,
                                y - 1 + yOffset + (height - 9) / 2, tempWidth, 11);
            }
            Draw.drawTextAligned(paint, new StringBuffer(String.valueOf(text2)).append("/")
                            .append(text).toString(), x + (width / 2) - 10,
                            y - 1 + yOffset + (height - 9) / 2, (byte) 0);
            return;
        }
        if (colorType == 3) {
            Draw.drawTextAligned(paint, new StringBuffer(String.valueOf(text2)).append("/")
                            .append(text).toString(), x + (width / 2),
                            y - 1 + yOffset + (height - 9) / 2, (byte) 0);
            return;
        }
        if (colorType == 4) {
            Fonts.numberFont.drawText(paint, new StringBuffer(String.valueOf(text2)).toString(),
                            x + (width / 2), y - 1 + yOffset + (height - 9) / 2, 2);
        }
    }

    /**
     * Shortens a count with a comma before one decimal digit. The M branch appends one more digit,
     * so 1,234,567 gives "1,23M". 45,600 gives "45k", and values below 1000, including negatives,
     * come back unchanged. The B branch only covers 1,000,000,000 up to the int maximum, which
     * gives "1,x" or "2,1" followed by B.
     */
    public static String formatNumber(int value) {
        String text = String.valueOf(value);
        if (value >= 1000000000) {
            final StringBuffer sb = new StringBuffer();
            final StringBuffer sb2 = new StringBuffer();
            sb.append(value / 1000000000);
            sb.append(",");
            sb2.append((value % 1000000000) / 100000000);
            text = sb.append(sb2.toString()).append("B").toString();
        } else if (value >= 1000000) {
            final StringBuffer sb = new StringBuffer();
            final StringBuffer sb2 = new StringBuffer();
            sb.append(value / 1000000);
            sb.append(",");
            sb2.append((value % 1000000) / 100000);
            text = sb.append(sb2.toString()).append(value % 100000 / 10000)
                            .append("M").toString();
        } else if (value >= 1000) {
            final StringBuffer sb = new StringBuffer();
            sb.append(value / 1000);
            text = sb.append("k").toString();
        }
        return text;
    }

    /**
     * Formats seconds as zero-padded hours, minutes and seconds. 3725 gives "01:02:05". Hours are
     * not capped, so 360000 gives "100:00:00", and any negative input gives "00:00:00".
     */
    public static String formatTime(int totalSeconds) {
        if (totalSeconds < 0) {
            return "00:00:00";
        } else {
            String text = "";
            if (totalSeconds / 60 / 60 < 10) {
                final StringBuffer sb = new StringBuffer();
                sb.append(text);
                sb.append("0");
                text = sb.append((totalSeconds / 60 / 60)).toString();
            } else {
                final StringBuffer sb = new StringBuffer();
                sb.append(text);
                text = sb.append((totalSeconds / 60 / 60)).toString();
            }
            text = new StringBuffer().append(text).append(":").toString();
            if (totalSeconds / 60 % 60 < 10) {
                final StringBuffer sb = new StringBuffer();
                sb.append(text);
                sb.append("0");
                text = sb.append((totalSeconds / 60 % 60)).toString();
            } else {
                final StringBuffer sb = new StringBuffer();
                sb.append(text);
                text = sb.append((((totalSeconds / 60) % 60))).toString();
            }
            text = new StringBuffer().append(text).append(":").toString();
            if (totalSeconds % 60 < 10) {
                final StringBuffer sb = new StringBuffer();
                sb.append(text);
                sb.append("0");
                text = sb.append((totalSeconds % 60)).toString();
            } else {
                final StringBuffer sb = new StringBuffer();
                sb.append(text);
                text = sb.append((totalSeconds % 60)).toString();
            }
            return text;
        }
    }

    /**
     * Builds a 12-pixel-tall bar from 10-pixel tiles, cutting the last tile to the remainder.
     * Width 65 draws six full tiles, then (64 % 10) + 1 = 5 pixels at x + 60. The fill uses the
     * next row of the same sheet and the same tiling. highlighted switches to rows 2 and 3 and a
     * lighter outline.
     */
    public static void drawBarWithTicks(Painter paint, int x, int y, int width, int value, int max,
                    boolean highlighted) {
        int lineColor = -5204871;
        int colorIndex = 0;
        if (highlighted) {
            lineColor = -1319;
            colorIndex = 2;
        }
        if (Draw.hpBarFrames == null) {
            Draw.hpBarFrames = ImageLoader2.loadSheet("/interface/thong_thao_2.png", 10, 12);
        }
        paint.setColor(lineColor);
        paint.fillRect(x - 1, y, width + 2, 12);
        for (int j = 0; j <= (width - 1) / 10; j++) {
            if (j < (width - 1) / 10) {
                Draw.hpBarFrames.draw(colorIndex, x + j * 10, y, 0, 0, paint);
            } else {
                paint.drawRegion(Draw.hpBarFrames.texture, 0, colorIndex * 12,
                                (width - 1) % 10 + 1, 12, 0, x + j * 10, y, 0);
            }
        }
        int filled;
        if ((filled = value * width / max) < 0) {
            filled = 0;
        } else if (filled > width) {
            filled = width;
        }
        if (filled > 0) {
            for (int j = 0; j <= (filled - 1) / 10; j++) {
                if (j < (filled - 1) / 10) {
                    Draw.hpBarFrames.draw(colorIndex + 1, x + j * 10, y, 0, 0, paint);
                } else {
                    paint.drawRegion(Draw.hpBarFrames.texture, 0, 12 + colorIndex * 12,
                                    (filled - 1) % 10 + 1, 12, 0, x + j * 10, y, 0);
                }
            }
        }
        Fonts.numberFont.drawText(paint, new StringBuffer(String.valueOf(value)).append("/")
                        .append(max).toString(), x + width / 2, y, 2);
    }

    /**
     * Draws a fixed 100-pixel framed bar where the percentage equals the fill in pixels. For
     * example, 37 of 200 gives 18 pixels, and any positive value shows at least 1 pixel.
     */
    public static void drawHealthBar(Painter paint, int current, int max, int x, int y) {
        paint.setColor(-11775147);
        paint.fillRect(x - 5, y + 1 + 15, 104, 10);
        paint.fillRect(x - 2, y - 2 + 15, 98, 16);
        paint.setColor(-14078674);
        paint.fillRect(x - 4, y + 15, 102, 12);
        paint.fillRect(x - 4 + 1, y + 14, 100, 1);
        paint.fillRect(x - 4 + 1, y + 15 + 12, 100, 1);
        paint.setColor(-13749709);
        paint.fillRect(x - 4 + 1, y + 15, 100, 12);
        if (max > 0 && current > 0) {
            int percent;
            if ((percent = current * 100 / max) <= 0) {
                percent = 1;
            } else if (percent > 100) {
                percent = 100;
            }
            paint.setColor(-6437568);
            paint.fillRect(x - 4 + 1, y + 15, percent, 12);
        }
        paint.setColor(-14078674);
        paint.fillRect(x - 3, y + 12 + 3, 1, 1);
        paint.fillRect(x - 3, y + 14 + 12, 1, 1);
        paint.fillRect(x + 100 - 4, y + 12 + 3, 1, 1);
        paint.fillRect(x + 100 - 4, y + 14 + 12, 1, 1);
        Fonts.labelFont.drawText(paint, new StringBuffer(String.valueOf(current))
                        .append("/").append(max).toString(), x + 50 - 3, y + 15, 2);
    }

    /**
     * Processes one update of pointer input in a fixed priority order: nearby-list taps, then
     * (except on map type 3) the dialog tab, HUD buttons, the level button, the toggle and the
     * target panel. If a button consumed the tap, it stops there. Otherwise it goes on to slots,
     * ground pickup and movement for the current control mode. Each handler clears pointerClicked
     * once it uses a tap, so later handlers cannot act on the same tap.
     */
    public final void updateInput() {
        if (GameScreen2.targetTimer > 0) {
            GameScreen2.targetTimer--;
        }
        if (GameScreen2.listTimer > 0 && GameCanvas2.pointerClicked) {
            // Rows are lineHeight + 8 tall from y 60, matching the rows drawn by drawNearbyList.
            int rowHeight = GameCanvas2.lineHeight + 8;
            for (int loopIter = 0; loopIter < GameScreen2.nearbyPlayers.size(); loopIter++) {
                if (GameCanvas2.isPointerInside(GameCanvas.screenWidth - 70,
                                60 + rowHeight * loopIter, 70, rowHeight)) {
                    GameCanvas2.pointerClicked = false;
                    Character2 target;
                    if ((target = (Character2) GameScreen2.nearbyPlayers.get(loopIter)) != null
                                    && !target.isRemovable()) {
                        GameScene2.targetActor = target;
                        target.select();
                        GameScreen2.selectionChanged = true;
                        GameScreen2.listTimer = 0;
                    }
                    break;
                }
            }
        }
        if (TileMap.mapType == 3) {
            return;
        }
        GameScreen2.clickHandled = true;
        // A tap on the 16 by 40 tab at the middle of the right edge starts the list animation. A
        // press or drag shows the hint frame for 3 updates.
        if (GameScreen2.dialogItems != null && GameScreen2.dialogItems.size() != 0) {
            if (GameCanvas2.isPointerInside(GameCanvas.screenWidth - 14,
                            GameCanvas.screenHeight / 2 - 35, 16, 40)) {
                if (GameCanvas2.pointerClicked) {
                    GameCanvas2.pointerClicked = false;
                    this.hintVisible = false;
                    this.dialogOpening = true;
                } else if (GameCanvas2.pointerPressed || GameCanvas2.pointerMoved) {
                    this.hintVisible = true;
                    this.hintTimer = 3;
                }
            }
            // Any pointer activity while the list is fully shown (offset 0) starts sliding it out
            // again.
            if ((GameCanvas2.pointerUsed || GameCanvas2.pointerPressed)
                            && this.dialogAnim == 0) {
                this.dialogOpening = true;
            }
            if (this.hintTimer > 0) {
                this.hintTimer--;
            }
            if (this.dialogOpening) {
                // The offset moves 5 pixels per update in the direction away from whichever end it
                // starts at, so a full trip from 0 to 75 or back takes 15 updates. It then stops
                // and is clamped at that end.
                if (this.dialogAnim == 0) {
                    this.dialogDelta = 5;
                }
                if (this.dialogAnim == 75) {
                    this.dialogDelta = -5;
                }
                this.dialogAnim += this.dialogDelta;
                if (this.dialogAnim == 0 || this.dialogAnim == 75) {
                    this.dialogOpening = false;
                }
                if (this.dialogDelta > 0 && this.dialogAnim >= 75) {
                    this.dialogAnim = 75;
                } else if (this.dialogDelta < 0 && this.dialogAnim <= 0) {
                    this.dialogAnim = 0;
                }
            }
        }
        for (int loopIter = 0; loopIter < GameScreen2.buttonPositions.length; loopIter++) {
            // Hit boxes reach 2 pixels past each button edge and follow the same visibility rules
            // as draw, except that button 0 is included here. A tap runs its action. A press only
            // records the pressed id 100 + index for 3 updates.
            if ((loopIter != 2 || !GameCanvas2.currentMap.isBusy() || GameScreen2.tradeCountdown > 0)
                            && (loopIter != 5 || GameScene2.playerState.optionsMenu != null)
                            && GameCanvas2.isPointerInside(GameScreen2.buttonPositions[loopIter][0] - 2,
                                            GameScreen2.buttonPositions[loopIter][1] - 2,
                                            GameScreen2.otherButtonSizes[loopIter][0] + 4,
                                            GameScreen2.otherButtonSizes[loopIter][1] + 4)) {
                if (GameCanvas2.pointerClicked) {
                    GameCanvas2.pointerClicked = false;
                    this.onButtonPressed(loopIter);
                    GameScreen2.clickHandled = false;
                    break;
                }
                if (GameCanvas2.pointerPressed || GameCanvas2.pointerMoved) {
                    GameScreen2.targetId = loopIter + 100;
                    GameScreen2.targetTimer = 3;
                    break;
                }
            }
        }
        // The level button is a 22 by 22 box starting 3 pixels above buttonBaseY. A tap runs
        // action 7, and a press sets id 106, which drawLevelLabel checks.
        if (GameCanvas2.isPointerInside(GameScreen2.buttonX, GameScreen2.buttonBaseY - 3, 22, 22)) {
            if (GameCanvas2.pointerClicked) {
                GameCanvas2.pointerClicked = false;
                this.onButtonPressed(7);
                GameScreen2.clickHandled = false;
            } else if (GameCanvas2.pointerPressed || GameCanvas2.pointerMoved) {
                GameScreen2.targetId = 106;
                GameScreen2.targetTimer = 3;
            }
        }
        // The toggle reacts only to a completed tap, with no pressed state.
        if (GameCanvas2.isPointerInside(GameScreen2.toggleX, GameScreen2.toggleY - 3, 22, 22)
                        && GameCanvas2.pointerClicked) {
            GameCanvas2.pointerClicked = false;
            this.onButtonPressed(6);
            GameScreen2.clickHandled = false;
        }
        InputHelper.update();
        // A tap on the 74 by 40 area at the top right reselects the current target when it is type
        // 0 or 2.
        if (GameCanvas2.isPointerClicked(GameCanvas.screenWidth - 74, 0, 74, 40)
                        && GameScene2.targetActor != null && (GameScene2.targetActor.type == 0
                                        || GameScene2.targetActor.type == 2)) {
            GameCanvas2.pointerClicked = false;
            GameScene2.targetActor.select();
        }
        if (!GameScreen2.clickHandled) {
            return;
        }
        // Slot taps are ignored during a swap. With no target and a slot holding an unmarked item,
        // the player first searches for a target so the ability has something to act on.
        if (this.frameCounter == 0) {
            for (int loopIter = 0; loopIter < GameScreen2.slotPositions.length; loopIter++) {
                int slotX = GameScreen2.slotPositions[loopIter][0] - (GameScreen2.slotSize / 2);
                int slotY = GameScreen2.slotPositions[loopIter][1] - (GameScreen2.slotSize / 2);
                int size = GameScreen2.slotSize;
                if (GameCanvas2.isPointerInside(slotX, slotY, size, size)) {
                    if (GameCanvas2.pointerClicked) {
                        ItemSlot slot;
                        if (GameScene2.targetActor == null
                                        && (slot = Player2.abilitySlots[Player2.activeSlotSet][loopIter]).item != null
                                        && !slot.item.marked) {
                            GameScene2.playerState.findTarget(true);
                        }
                        GameCanvas2.pointerClicked = false;
                        Player2.rotateIndex = loopIter;
                        GameScene2.playerState.useAbility(loopIter);
                        break;
                    }
                    // A press only records the slot's id for the pressed frame. The loop keeps
                    // going, since only a completed tap breaks out.
                    if (GameCanvas2.pointerPressed || GameCanvas2.pointerMoved) {
                        GameScreen2.targetId = GameScreen2.slotDirections[loopIter];
                        GameScreen2.targetTimer = 3;
                    }
                }
            }
            // Quick slots react only to a completed tap, and the pressed id 200 + index is set
            // after use so the frame still flashes.
            if (!GameCanvas2.currentMap.isBusy() && GameCanvas2.hasPointerEvents
                            && GameScene2.showChatBubbles) {
                for (int loopIter = 0; loopIter < GameScreen2.slot2Positions.length; loopIter++) {
                    int slotX = GameScreen2.slot2Positions[loopIter][0] - (GameScreen2.slotSize / 2);
                    int slotY = GameScreen2.slot2Positions[loopIter][1] - (GameScreen2.slotSize / 2);
                    int size = GameScreen2.slotSize;
                    if (GameCanvas2.isPointerInside(slotX, slotY, size, size)
                                    && GameCanvas2.pointerClicked) {
                        GameScene2.playerState.useQuickSlot(loopIter);
                        GameScreen2.targetId = loopIter + 200;
                        GameScreen2.targetTimer = 3;
                        break;
                    }
                }
            }
        }
        if (this.attackCooldown <= 0) {
            // pick up a nearby ground object under the pointer
            int mouseX = GameCanvas2.pointerX + Camera.cache.offsetX;
            // A ground object qualifies when it is within 28 pixels of the pointer in world
            // coordinates, within 48 pixels horizontally and 72 vertically of the player, and the
            // player is alive, not busy and in state 0. A request then blocks further requests for
            // 20 updates.
            int mouseY = GameCanvas2.pointerY + Camera.cache.offsetY;
            for (int loopIter = 0; loopIter < TileMap.objectList.size(); loopIter++) {
                MovingSprite sprite = (MovingSprite) TileMap.objectList.get(loopIter);
                if (Character2.distanceBetween(sprite.posX, sprite.posY, mouseX, mouseY) < 28
                                && MathUtil.abs(GameScene2.playerState.posX - sprite.posX) < 48
                                && MathUtil.abs(GameScene2.playerState.posY - sprite.posY) < 72
                                && GameScene2.playerState.hp > 0
                                && GameScene2.playerState.busy == 0
                                && GameScene2.playerState.state == 0) {
                    this.attackCooldown = 20;
                    PacketSender.startRequest();
                    PacketSender.sendCoordinates((short) sprite.posX, (short) sprite.posY);
                }
            }
        } else {
            this.attackCooldown--;
        }
        if (GameScreen2.modeType == 1) {
            if (!Player2.inCutscene) {
                int pointX = GameCanvas2.pointerX + Camera.cache.offsetX;
                int pointY = GameCanvas2.pointerY + Camera.cache.offsetY;
                Character2 candidate = null;
                // A new tap is only accepted when no route is waiting to be committed.
                if (GameCanvas2.pointerClicked && this.pathState == 0) {
                    this.tradeStarted = false;
                    // Characters are only searched for when the tap lands within sightRange - 15
                    // of the player, or always when the player's state is 4.
                    if (Character2.distanceBetween(pointX, pointY, GameScene2.playerState.posX,
                                    GameScene2.playerState.posY) <= Player2.sightRange - 15
                                    || GameScene2.playerState.state == 4) {
                        candidate = this.findNearestPlayer(pointX, pointY);
                    }
                    if (candidate != null && candidate.type != 1) {
                        Player2.setAutoMode(false);
                    }
                    if (candidate != null) {
                        GameScene2.targetActor = candidate;
                        // A target within sightRange is focused and the tap is consumed. An enemy
                        // also gets effect 24, and tradeStarted keeps auto mode on when the route
                        // commits.
                        if (Character2.distanceBetween(candidate.posX, candidate.posY,
                                        GameScene2.playerState.posX,
                                        GameScene2.playerState.posY) <= Player2.sightRange
                                        && GameScene2.playerState.state != 4) {
                            GameCanvas2.pointerClicked = false;
                            GameScene2.targetActor.focus();
                            GameScreen2.selectionChanged = true;
                            if (GameScene2.playerState.isEnemy(GameScene2.targetActor)) {
                                GameScene2.addEffectFull((short) 24, 0, GameScene2.targetActor.posX,
                                                GameScene2.targetActor.posY,
                                                GameScene2.targetActor.objectId, GameScene2.targetActor.type,
                                                (byte) 0, null);
                                this.tradeStarted = true;
                            }
                            this.pathTiles = null;
                        }
                    }
                    int tileKind;
                    if ((tileKind = GameCanvas2.currentMap.tileTypeAt(pointX, pointY)) == -1
                                    || tileKind == 1) {
                        // look for a walkable tile next to the blocked one
                        int checkX = pointX - 24;
                        // Probes three spots 24 pixels apart in the row below the tap, or above it
                        // near the bottom of the map, starting 24 pixels to the left. For a tap at
                        // (300, 200) it tries (276, 224), (300, 224) and (324, 224), and the first
                        // walkable spot wins.
                        int checkY = pointY + 24;
                        if (pointY + Camera.cache.offsetY > GameCanvas2.currentMap.mapHeight - 140) {
                            checkY = pointY - 24;
                        }
                        for (int step = 0; step < 3; step++) {
                            int stepKind;
                            if ((stepKind = GameCanvas2.currentMap.tileTypeAt(checkX + step * 24,
                                            checkY)) != -1 && stepKind != 1) {
                                pointX = checkX + step * 24;
                                pointY = checkY;
                                tileKind = GameCanvas2.currentMap.tileTypeAt(pointX, pointY);
                                break;
                            }
                        }
                    }
                    // Sets the facing from which side of the player the tap is on, asks for a
                    // route limited to 100 steps from the tapped tile to the player's tile, and
                    // drops any route longer than 100.
                    if (tileKind != -1 && tileKind != 1 && GameScene2.playerState.state != 4) {
                        if (pointX > GameScene2.playerState.posX) {
                            this.pathDirection = 2;
                        } else {
                            this.pathDirection = 0;
                        }
                        this.pathTiles = GameCanvas2.currentMap.findRoute(
                                        pointX / TileMap.tileSize,
                                        pointY / TileMap.tileSize,
                                        GameScene2.playerState.posX / TileMap.tileSize,
                                        GameScene2.playerState.posY / TileMap.tileSize, 100,
                                        GameScene2.playerState);
                        this.targetX = pointX;
                        this.targetY = pointY;
                        if (this.pathTiles != null && this.pathTiles.length > 100) {
                            this.pathTiles = null;
                        }
                        this.pathState = 2;
                    } else {
                        this.pathTiles = null;
                        // A tap on unwalkable ground is consumed while the nearby list is showing,
                        // so it does not fall through to anything else.
                        if (GameScreen2.nearbyPlayers.size() > 0) {
                            GameCanvas2.pointerClicked = false;
                        }
                    }
                }
                if (this.pathState > 0) {
                    // The route is committed on the update after the tap, because pathState goes 2
                    // to 1 on the tap's update and the commit runs when it reads 1. An existing
                    // path switches the player to pathMode 2, and the destination effect restarts
                    // at frame 0.
                    if (this.pathState == 1 && this.pathTiles != null
                                    && GameScene2.playerState.state != 4
                                    && GameScene2.playerState.state != 2) {
                        GameScene2.playerState.lastX = GameScene2.playerState.posX;
                        GameScene2.playerState.lastY = GameScene2.playerState.posY;
                        if (GameScene2.playerState.movePath != null) {
                            GameScene2.playerState.pathMode = 2;
                        }
                        GameScene2.playerState.movePath = this.pathTiles;
                        GameScene2.playerState.pathDirection = this.pathDirection;
                        int destX = this.targetX;
                        int destY = this.targetY;
                        GameScreen2.effectX = destX;
                        GameScreen2.effectY = destY;
                        GameScreen2.effectFrame = 0;
                        this.pathTiles = null;
                        // A plain move turns auto mode off and clears the hover target. A tap on
                        // an enemy leaves both in place.
                        if (!this.tradeStarted) {
                            Player2.setAutoMode(false);
                            if (GameScreen2.selectionChanged) {
                                GameScreen2.selectionChanged = false;
                            }
                            if (GameScene2.playerState.hoverTarget != null) {
                                GameScene2.playerState.hoverTarget = null;
                            }
                        }
                        GameCanvas2.pointerClicked = false;
                    }
                    this.pathState--;
                }
                updateCameraTarget();
            }
            return;
        }
        // Pad mode: a press or drag inside the 4 * pivotRadius square around the pivot (120 pixels
        // with radius 30) picks an arm by angle. 45 to 135 degrees gives down, 135 to 225 left,
        // 225 to 315 up, and anything else right. A pointer straight left of the pivot therefore
        // reads 180 degrees and holds key 4.
        if (GameScreen2.modeType == 0) {
            if ((GameCanvas2.pointerPressed || GameCanvas2.pointerMoved)
                            && GameCanvas2.isPointerDown(
                                            GameScreen2.pivotX - 2 * GameScreen2.pivotRadius,
                                            GameScreen2.pivotY - 2 * GameScreen2.pivotRadius,
                                            GameScreen2.pivotRadius << 2, GameScreen2.pivotRadius << 2)) {
                int angle;
                int dirIndex;
                if ((angle = MathUtil.angle(GameCanvas2.pointerX - GameScreen2.pivotX,
                                GameCanvas2.pointerY - GameScreen2.pivotY)) > 45
                                && angle <= 135) {
                    dirIndex = 3;
                } else if (angle > 135 && angle <= 225) {
                    dirIndex = 0;
                } else if (angle > 225 && angle <= 315) {
                    dirIndex = 2;
                } else {
                    dirIndex = 1;
                }
                // All other held keys are cleared first, so only the chosen direction stays held
                // while the pointer is down.
                GameCanvas2.clearHeldKeys();
                GameCanvas2.pointerPressed = true;
                GameCanvas2.pointerClicked = false;
                GameScreen2.targetId = this.directionKeys[dirIndex];
                GameCanvas2.keyHeld[GameScreen2.targetId] = true;
                GameScreen2.targetTimer = 3;
                Player2.setAutoMode(false);
                if (GameScene2.playerState.hoverTarget != null) {
                    GameScene2.playerState.hoverTarget = null;
                }
            }
            Character2 hitTarget;
            // A tap outside the 100 by 100 pad area selects the nearest character under it.
            if (GameCanvas2.pointerClicked
                            && !GameCanvas2.isPointerHit(GameScreen2.pivotX - 50,
                                            GameScreen2.pivotY - 50, 100, 100)
                            && (hitTarget = this.findNearestPlayer(
                                            GameCanvas2.pointerX + Camera.cache.offsetX,
                                            GameCanvas2.pointerY + Camera.cache.offsetY)) != null) {
                GameScene2.targetActor = hitTarget;
                hitTarget.focus();
            }
            return;
        }
    }

    public static void updateCameraDummy() {
        updateCameraTarget();
    }

    /**
     * On the main screen, a drag reports its offset from the press point to the scene for 40
     * updates, and the scene's combat flag is set once the drag exceeds 48 pixels on either axis.
     * A fresh press records the camera position as the drag anchor.
     */
    private static void updateCameraTarget() {
        if (GameCanvas2.mainScreen == GameCanvas2.messageBox) {
            if (GameCanvas2.pointerMoved) {
                if (!GameScene2.allowCombat
                                && (MathUtil.abs(GameCanvas2.pointerX - GameCanvas2.pressX) > 48
                                                || MathUtil.abs(GameCanvas2.pointerY - GameCanvas2.pressY) > 48)) {
                    GameScene2.allowCombat = true;
                }
                GameScene2.dragOffsetX = GameCanvas2.pointerX - GameCanvas2.pressX;
                GameScene2.dragOffsetY = GameCanvas2.pointerY - GameCanvas2.pressY;
                GameScene2.dragTimer = 40;
                return;
            }
            if (GameCanvas2.pointerPressed) {
                GameScene2.dragAnchorX = Camera.cache.offsetX;
                GameScene2.dragAnchorY = Camera.cache.offsetY;
                GameScene2.dragOffsetX = 0;
                GameScene2.dragOffsetY = 0;
            }
        }
    }

    /**
     * Runs the action for a HUD control index: 0, 1, 3 and 5 press message-box options, 2 starts a
     * slot-set swap, 4 rebuilds the item menu, 6 flips the toggle and 7 opens the tab bar.
     */
    public final void onButtonPressed(int buttonIndex) {
        switch (buttonIndex) {
            case 0:
                GameCanvas2.messageBox.optionExamine.press();
                return;
            case 1:
                GameCanvas2.messageBox.optionDrop.press();
                return;
            case 2:
                // The swap only starts while idle, outside cutscenes and with the player not in
                // state 4. Pad mode slides slots horizontally toward the right edge, and other
                // modes slide them vertically toward the bottom. The offset is distance * 200 /
                // frameDuration hundredths of a pixel per frame.
                if (this.frameCounter <= 0 && !Player2.inCutscene
                                && GameScene2.playerState.state != 4) {
                    this.frameCounter = 1;
                    if (GameCanvas2.hasPointerEvents && GameScreen2.modeType != 1) {
                        for (int loopIter = 0; loopIter < GameScreen2.slideOffsets.length; loopIter++) {
                            GameScreen2.slideOffsets[loopIter][0] = (GameCanvas.screenWidth
                                            - GameScreen2.slotPositions[loopIter][0]) * 200 / this.frameDuration;
                            GameScreen2.slideOffsets[loopIter][1] = 0;
                        }
                    } else {
                        for (int loopIter = 0; loopIter < GameScreen2.slideOffsets.length; loopIter++) {
                            GameScreen2.slideOffsets[loopIter][0] = 0;
                            GameScreen2.slideOffsets[loopIter][1] = (GameCanvas.screenHeight
                                            - GameScreen2.slotPositions[loopIter][1]) * 200 / this.frameDuration;
                        }
                    }
                    GameCanvas2.resetInput();
                    return;
                }
                break;
            case 3:
                GameCanvas2.messageBox.optionBank.press();
                return;
            case 4:
                ItemMenu3.getInstance().buildMenu();
                return;
            case 5:
                GameCanvas2.messageBox.optionChat.press();
                return;
            case 6:
                // While the toggle is off and auto mode is unavailable (-1), a tooltip appears
                // instead of turning it on.
                if (!GameScreen2.toggleOn && Player2.autoModeOn == -1) {
                    setTooltip(UiText.AutoAttackFirstMsg, Fonts.timeFont);
                    return;
                }
                GameScreen2.toggleOn = !GameScreen2.toggleOn;
                break;
            case 7:
                GameCanvas2.tabBar.openFrom(GameCanvas2.messageBox);
                return;
            default:
                break;
        }
    }

    public static void resetMenus() {
        ItemMenu3.getInstance().buildMenu();
    }

    /**
     * Places slots, quick slots, mirrored swap origins and side icon anchors for the current mode:
     * a row above the soft keys on key devices, an arc at the bottom right in pad mode, and a
     * bottom row with a 3 by 2 quick grid in tap mode. Pixel values from MathUtil.cos and sin are
     * divided by 1000.
     */
    public static void initializeSlotsAndInfo() {
        if (!GameCanvas2.hasPointerEvents) {
            // Key devices get a row starting 70 pixels left of center, slotSize apart. The
            // mirrored origins sit below the screen, reflected across the bottom edge. Only the
            // first six side anchors are set, one row above the slots.
            GameScreen2.slotBaseX = GameCanvas.centerX - 70;
            GameScreen2.slotBaseY = GameCanvas.screenHeight - GameCanvas2.softKeyHeight - 5;
            for (int loopIter = 0; loopIter < GameScreen2.slotPositions.length; loopIter++) {
                GameScreen2.slotPositions[loopIter][0] =
                                GameScreen2.slotBaseX + (loopIter * GameScreen2.slotSize);
                GameScreen2.slotPositions[loopIter][1] = GameScreen2.slotBaseY;
                GameScreen2.mirroredPositions[loopIter][0] = GameScreen2.slotPositions[loopIter][0];
                GameScreen2.mirroredPositions[loopIter][1] = (GameCanvas.screenHeight << 1)
                                - GameScreen2.slotPositions[loopIter][1];
                GameScreen2.sidePositions[loopIter][0] =
                                GameScreen2.slotBaseX + (loopIter * GameScreen2.slotSize);
                GameScreen2.sidePositions[loopIter][1] = GameScreen2.slotBaseY - GameScreen2.slotSize;
            }
        } else if (GameScreen2.modeType == 0) {
            GameScreen2.slotBaseX = GameCanvas.screenWidth - 35;
            GameScreen2.slotBaseY = GameCanvas.screenHeight - 50;
            // The arc is centered at (width - 35, height - 50). Slot 2 sits at the center, and the
            // other slots go around a 50-pixel radius at 285, 250, 215, 180 and 145 degrees,
            // because the angle only steps when a slot is placed on the arc. Quick slots sit on a
            // 90-pixel radius at 255 down to 155 in 20-degree steps.
            int angle = GameScreen2.angleStart;
            int angle2 = GameScreen2.angleStart - 30;
            for (int loopIter = 0; loopIter < GameScreen2.slotPositions.length; loopIter++) {
                if (loopIter == 2) {
                    GameScreen2.slotPositions[loopIter][0] = GameScreen2.slotBaseX;
                    GameScreen2.slotPositions[loopIter][1] = GameScreen2.slotBaseY;
                } else {
                    GameScreen2.slotPositions[loopIter][0] = GameScreen2.slotBaseX
                                    + MathUtil.cos(MathUtil.normalizeAngle(angle))
                                                    * GameScreen2.orbitRadius / 1000;
                    GameScreen2.slotPositions[loopIter][1] = GameScreen2.slotBaseY
                                    + MathUtil.sin(MathUtil.normalizeAngle(angle))
                                                    * GameScreen2.orbitRadius / 1000;
                    angle -= 35;
                }
                GameScreen2.slot2Positions[loopIter][0] = GameScreen2.slotBaseX
                                + MathUtil.cos(MathUtil.normalizeAngle(angle2))
                                                * (GameScreen2.orbitRadius + 40) / 1000;
                GameScreen2.slot2Positions[loopIter][1] = GameScreen2.slotBaseY
                                + MathUtil.sin(MathUtil.normalizeAngle(angle2))
                                                * (GameScreen2.orbitRadius + 40) / 1000;
                angle2 -= 20;
                GameScreen2.mirroredPositions[loopIter][0] = (GameCanvas.screenWidth << 1)
                                - GameScreen2.slotPositions[loopIter][0];
                GameScreen2.mirroredPositions[loopIter][1] = GameScreen2.slotPositions[loopIter][1];
            }
            // Side anchors form two columns of six from y 80, at x slotSize / 2 and slotSize.
            GameScreen2.slotBaseX = GameScreen2.slotSize / 2;
            GameScreen2.slotBaseY = 80;
            for (int loopIter = 0; loopIter < GameScreen2.slotPositions.length; loopIter++) {
                GameScreen2.sidePositions[loopIter][0] = GameScreen2.slotBaseX;
                GameScreen2.sidePositions[loopIter][1] =
                                GameScreen2.slotBaseY + (loopIter * GameScreen2.slotSize);
                GameScreen2.sidePositions[loopIter + 6][0] =
                                GameScreen2.slotBaseX + (GameScreen2.slotSize / 2);
                GameScreen2.sidePositions[loopIter + 6][1] =
                                GameScreen2.slotBaseY + (loopIter * GameScreen2.slotSize);
            }
        } else if (GameScreen2.modeType == 1) {
            // The row ends half a slot from the right edge. With slotSize 32 on a 320-pixel
            // screen, the base is 320 - 192 - 16 = 112, so the slots sit at 112 to 272. Two rows
            // of side anchors sit above it.
            GameScreen2.slotBaseX = GameCanvas.screenWidth - (GameScreen2.slotSize * 6)
                            - (GameScreen2.slotSize / 2);
            GameScreen2.slotBaseY = GameCanvas.screenHeight - 24;
            for (int loopIter = 0; loopIter < GameScreen2.slotPositions.length; loopIter++) {
                GameScreen2.slotPositions[loopIter][0] =
                                GameScreen2.slotBaseX + (loopIter * GameScreen2.slotSize);
                GameScreen2.slotPositions[loopIter][1] = GameScreen2.slotBaseY;
                GameScreen2.mirroredPositions[loopIter][0] = GameScreen2.slotPositions[loopIter][0];
                GameScreen2.mirroredPositions[loopIter][1] = (GameCanvas.screenHeight << 1)
                                - GameScreen2.slotPositions[loopIter][1];
                GameScreen2.sidePositions[loopIter][0] =
                                GameScreen2.slotBaseX + (loopIter * GameScreen2.slotSize);
                GameScreen2.sidePositions[loopIter][1] = GameScreen2.slotBaseY - GameScreen2.slotSize;
                GameScreen2.sidePositions[loopIter + 6][0] =
                                GameScreen2.slotBaseX + (loopIter * GameScreen2.slotSize);
                GameScreen2.sidePositions[loopIter + 6][1] =
                                GameScreen2.slotBaseY - (GameScreen2.slotSize << 1) + 4;
            }
            GameScreen2.slotBaseX = GameScreen2.slotSize / 2;
            int slotSize = GameScreen2.slotSize;
            if (GameCanvas2.drawBackground) {
                GameScreen2.slotBaseX += 10;
            }
            // Quick slots form three columns, with the second row one slot above the first.
            // slotBaseY still holds height - 24 from the row above.
            for (int loopIter = 0; loopIter < GameScreen2.slot2Positions.length; loopIter++) {
                GameScreen2.slot2Positions[loopIter][0] =
                                GameScreen2.slotBaseX + ((loopIter % 3) * slotSize);
                GameScreen2.slot2Positions[loopIter][1] =
                                GameScreen2.slotBaseY - (slotSize * (loopIter / 3));
            }
        }
        // The reward strip is centered horizontally, 40 pixels below the panel top.
        GameScreen2.slotCenterY = GameScreen2.panelTop + 40;
        GameScreen2.slotCenterX = GameCanvas.screenWidth / 2;
    }

    /**
     * Sets the y of buttons 2 and 3, the toggle and the floating-text baseline for the current
     * mode. Any other mode leaves them unchanged.
     */
    public static void layoutControls() {
        if (GameScreen2.modeType == 1) {
            GameScreen2.buttonPositions[2][1] = GameCanvas.screenHeight - 37;
            GameScreen2.buttonPositions[3][1] = GameCanvas.screenHeight - 67;
            GameScreen2.toggleY = GameCanvas.screenHeight - 92;
            GameScreen2.bottomY = GameCanvas.screenHeight - 100;
            return;
        }
        if (GameScreen2.modeType == 0) {
            GameScreen2.buttonPositions[2][1] = GameCanvas.screenHeight - 30;
            GameScreen2.buttonPositions[3][1] = GameCanvas.screenHeight - 145;
            GameScreen2.toggleY = GameCanvas.screenHeight - 170;
            GameScreen2.bottomY = GameCanvas.screenHeight - 94 - 74;
        }
    }

    /**
     * Returns the character nearest the point within searchRadius, measured to its mid-height. It
     * also rebuilds nearbyPlayers with friendly candidates for the pick list. It skips the player,
     * removable characters, type 10 and type-1 characters in state 4. A closer hit only replaces
     * the current choice when that choice is neither priority 1 nor type 2, so those stick once
     * found.
     */
    private Character2 findNearestPlayer(int x, int y) {
        Character2 result = null;
        GameScreen2.nearbyPlayers.clear();
        int searchDistance = this.searchRadius;
        for (int loopIter = 0; loopIter < GameScene2.actors.size(); loopIter++) {
            Character2 character;
            int distance;
            if ((character = (Character2) GameScene2.actors.get(loopIter)) != null
                            && character != GameScene2.playerState && !character.isRemovable()
                            && character.type != 10 && (character.state != 4 || character.type != 1)
                            && (distance = Character2.distanceBetween(x, y, character.posX,
                                            character.posY - character.height / 2)) <= this.searchRadius) {
                if (result == null) {
                    result = character;
                    searchDistance = distance;
                } else if (result.priority != 1 && distance < searchDistance && result.type != 2) {
                    result = character;
                    searchDistance = distance;
                }
                // Non-enemy characters other than type 1 join the list when they are type 0, or
                // when the current choice is type 2. Type 2 characters go to the front, and the
                // others are only added while the list holds fewer than five.
                if (character.type != 1 && !GameScene2.playerState.isEnemy(character)
                                && (character.type == 0 || result.type == 2)) {
                    if (character.type == 2) {
                        GameScreen2.nearbyPlayers.addFirst(character);
                    } else if (GameScreen2.nearbyPlayers.size() < 5) {
                        GameScreen2.nearbyPlayers.add(character);
                    }
                }
                // Unless the scene's flagA is set, a priority-1 character always becomes the
                // choice, even one found later that is farther away.
                if (!GameScene2.flagA && character.priority == 1) {
                    result = character;
                }
            }
        }
        // A non-empty list starts sliding in for 80 updates. With several entries and skillMode
        // -1, the direct choice is dropped so the user picks from the list, unless it is priority
        // 1.
        if (GameScreen2.nearbyPlayers.size() > 0) {
            GameScreen2.listX = GameCanvas.screenWidth;
            GameScreen2.listSpeed = 0;
            GameScreen2.listTimer = 80;
            if (GameScreen2.nearbyPlayers.size() > 1 && GameScene2.playerState.skillMode == -1
                            && result != null && result.priority != 1) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Replaces any entry with the same category and template id. Category 4 goes to the front and
     * everything else to the end. The index steps back after a removal so the entry that moves
     * into that position is still checked.
     */
    public static void addPopupItem(Item item) {
        if (item == null) {
            return;
        }
        for (int loopIter = 0; loopIter < GameScreen2.tradeList.size(); loopIter++) {
            Item compare;
            if ((compare = (Item) GameScreen2.tradeList.get(loopIter)).category == item.category
                            && compare.templateId == item.templateId) {
                GameScreen2.tradeList.remove(compare);
                loopIter--;
            }
        }
        if (item.category == 4) {
            GameScreen2.tradeList.addFirst(item);
            return;
        }
        GameScreen2.tradeList.add(item);
    }

    public static void addPopup(ChatEntry popup) {
        GameScreen2.pendingPopups.add(popup);
    }

    /**
     * The popup is drawn at popupY - itemHeight, so while popupY is 0 it sits fully above its
     * slot.
     */
    public static void drawCurrentPopup(Painter paint) {
        if (GameScreen2.currentPopup != null && GameScene2.popupsEnabled) {
            ManagePanel.drawPopup(paint, GameCanvas.centerX, GameScreen2.popupY - ManagePanel.itemHeight
                            + GameScene2.hudOffset, GameScreen2.currentPopup);
        }
    }

    /**
     * Draws the bubbles on the requested side in list order and stops after the first blocking
     * one, so bubbles behind it wait.
     */
    public static void drawMessages(Painter paint, boolean isRight) {
        if (GameScene2.speechBubbles == null) {
            return;
        }
        for (int loopIter = 0; loopIter < GameScene2.speechBubbles.size(); loopIter++) {
            ChatBubble bubble;
            if ((bubble = (ChatBubble) GameScene2.speechBubbles.get(loopIter)).onRight == isRight) {
                bubble.draw(paint);
                if (bubble.blocking) {
                    return;
                }
            }
        }
    }

    /**
     * Updates every bubble on either side and removes finished ones. A blocking bubble halts the
     * pass, so later bubbles stay frozen until it finishes.
     */
    public static void updateMessageLists() {
        if (GameScene2.speechBubbles == null) {
            return;
        }
        for (int loopIter = 0; loopIter < GameScene2.speechBubbles.size(); loopIter++) {
            ChatBubble bubble;
            (bubble = (ChatBubble) GameScene2.speechBubbles.get(loopIter)).update();
            if (bubble.finished) {
                GameScene2.speechBubbles.remove(bubble);
                loopIter--;
            } else if (bubble.blocking) {
                return;
            }
        }
    }

    /**
     * Runs the current popup's timeline: it slides down 6 pixels per update to itemHeight + 3,
     * stays until popupDuration, slides back up, and is then cleared. With itemHeight 30 it
     * reaches 33 after 6 updates. A tap on it opens the matching chat entry and dismisses it at
     * once.
     */
    public static void updatePopup() {
        if (GameScreen2.currentPopup != null) {
            if (++GameScreen2.popupTimer < GameScreen2.popupDuration) {
                if (GameScreen2.popupY < ManagePanel.itemHeight + 3
                                && (GameScreen2.popupY += GameScreen2.popupStep) > ManagePanel.itemHeight + 3) {
                    GameScreen2.popupY = ManagePanel.itemHeight + 3;
                }
            } else if (GameScreen2.popupY > 0) {
                GameScreen2.popupY -= GameScreen2.popupStep;
            } else {
                GameScreen2.currentPopup = null;
            }
            if (GameCanvas2.hasPointerEvents
                            && GameCanvas2.isPointerClicked(
                                            GameCanvas.centerX - ManagePanel.itemWidth / 2,
                                            GameScreen2.popupY - ManagePanel.itemHeight,
                                            ManagePanel.itemWidth, ManagePanel.itemHeight)) {
                GameCanvas2.pointerClicked = false;
                ChatEntry tempPopup;
                if ((tempPopup = ChatEntry.findByNameAndKind(GameScreen2.currentPopup.name,
                                GameScreen2.currentPopup.kind)) != null) {
                    GameCanvas2.tabBar.selectedEntry = tempPopup;
                    tempPopup.open();
                }
                GameScreen2.currentPopup = null;
            }
        }
        // The next queued popup starts in the same update the previous one is cleared.
        if (GameScreen2.currentPopup == null && GameScreen2.pendingPopups.size() > 0) {
            GameScreen2.currentPopup = (ChatEntry) GameScreen2.pendingPopups.get(0);
            GameScreen2.popupY = 0;
            GameScreen2.popupTimer = 0;
            GameScreen2.pendingPopups.removeAt(0);
        }
    }

    /**
     * Stacks up to four rows under the top panel: the active buff, slot A, slot B (only while
     * showAuxPanel is set) and the tooltip. Each row adds rowHeight + lift + 2 to the y. Rows are
     * clipped to their box, with text right-aligned to the panel edge, and the clip is reset to
     * the full screen at the end.
     */
    public static void drawPopupBox(Painter paint) {
        int baseY = GameScreen2.panelTop;
        int drawX = GameScreen2.panelLeft;
        int drawY;
        // Map type 10 and kind-4 PvP push the stack lower. While a popup shows, the stack follows
        // its slide. Without a popup it follows the name bar slide and sits 25 pixels lower.
        if (TileMap.mapType == 10) {
            drawY = baseY + (66 + GameScene2.hudOffset);
        } else if (isPvpActive() && GameScreen2.pvpCounter.kind == 4) {
            drawY = baseY + (50 + GameScene2.hudOffset);
        } else if (GameScreen2.currentPopup != null && GameScene2.popupsEnabled) {
            drawY = baseY + (GameScreen2.popupY + GameScene2.hudOffset);
        } else {
            drawY = baseY + GameScene2.hudOffset;
        }
        if (GameScreen2.currentPopup == null) {
            drawY += GameScreen2.slideOffsetY + 25;
        }
        if (GameScreen2.activeBuff != null) {
            GameCanvas2.setClipToScreen(paint);
            drawBuffSlot(paint, drawX, drawY + GameScreen2.activeBuff.lift, 3);
            paint.setClip(drawX, drawY + GameScreen2.activeBuff.lift, GameScreen2.panelWidth,
                            GameScreen2.rowHeight);
            int iconOffset = 0;
            // A row with an icon shifts 10 pixels left and moves its text 18 pixels right to make
            // room for the icon.
            if (GameScreen2.activeBuff.tailIndex >= 0) {
                drawX -= 10;
                Sprite icon;
                if ((icon = ItemTemplate.findIcon(GameScreen2.activeBuff.tailIndex)) != null
                                && icon.image != null) {
                    if (icon.ratio == -1) {
                        icon.updateRatio();
                    }
                    if (icon.ratio <= 1) {
                        paint.drawImage(icon.image, drawX + GameScreen2.panelWidth
                                        - GameScreen2.activeBuff.width + 9,
                                        drawY + GameScreen2.activeBuff.lift + GameScreen2.rowHeight / 2 - 1,
                                        3);
                    } else {
                        // Multi-frame icons advance one vertical frame after more than 3 ticks,
                        // and hold the last frame for more than 15 ticks before wrapping to frame
                        // 0.
                        int threshold;
                        if (GameScreen2.iconFrame >= icon.ratio - 1) {
                            threshold = 15;
                        } else {
                            threshold = 3;
                        }
                        if (MathUtil.abs(GameCanvas2.frameCounter - GameScreen2.iconLastTick) > threshold) {
                            if (++GameScreen2.iconFrame >= icon.ratio) {
                                GameScreen2.iconFrame = 0;
                            }
                            GameScreen2.iconLastTick = GameCanvas2.frameCounter;
                        }
                        paint.drawRegion(icon.image, 0, GameScreen2.iconFrame * icon.frame,
                                        icon.frame, icon.frame, 0,
                                        drawX + GameScreen2.panelWidth - GameScreen2.activeBuff.width + 9,
                                        drawY + GameScreen2.activeBuff.lift + GameScreen2.rowHeight / 2 - 1,
                                        3);
                    }
                }
                iconOffset = 18;
            }
            // Low-graphics mode draws a 1-pixel offset copy of the text first, behind the main
            // text.
            if (GameCanvas2.lowGraphic) {
                Fonts.smallFont.drawText(paint, GameScreen2.activeBuff.text,
                                drawX + GameScreen2.panelWidth - GameScreen2.activeBuff.width + 1
                                                + iconOffset,
                                drawY + GameScreen2.activeBuff.lift + GameCanvas2.lineHeight / 4 + 1,
                                0);
            }
            GameScreen2.activeBuff.font.drawText(paint, GameScreen2.activeBuff.text,
                            drawX + GameScreen2.panelWidth - GameScreen2.activeBuff.width + iconOffset,
                            drawY + GameScreen2.activeBuff.lift + GameCanvas2.lineHeight / 4,
                            0);
            drawY += GameScreen2.rowHeight + GameScreen2.activeBuff.lift + 2;
            drawX = GameScreen2.panelLeft;
        }
        if (GameScreen2.buffSlotA != null) {
            GameCanvas2.setClipToScreen(paint);
            drawBuffSlot(paint, drawX, drawY + GameScreen2.buffSlotA.lift, 5);
            paint.setClip(drawX, drawY + GameScreen2.buffSlotA.lift, GameScreen2.panelWidth,
                            GameScreen2.rowHeight);
            if (GameCanvas2.lowGraphic) {
                Fonts.textFont.drawText(paint, GameScreen2.buffSlotA.text,
                                drawX + GameScreen2.panelWidth - GameScreen2.buffSlotA.width + 1,
                                drawY + GameScreen2.buffSlotA.lift + GameCanvas2.lineHeight / 4 + 1,
                                0);
            }
            GameScreen2.buffSlotA.font.drawText(paint, GameScreen2.buffSlotA.text,
                            drawX + GameScreen2.panelWidth - GameScreen2.buffSlotA.width,
                            drawY + GameScreen2.buffSlotA.lift + GameCanvas2.lineHeight / 4,
                            0);
            drawY += GameScreen2.rowHeight + GameScreen2.buffSlotA.lift + 2;
        }
        if (GameScreen2.showAuxPanel && GameScreen2.buffSlotB != null) {
            GameCanvas2.setClipToScreen(paint);
            drawBuffSlot(paint, drawX, drawY + GameScreen2.buffSlotB.lift, 0);
            paint.setClip(drawX, drawY + GameScreen2.buffSlotB.lift, GameScreen2.panelWidth,
                            GameScreen2.rowHeight);
            if (GameCanvas2.lowGraphic) {
                Fonts.textFont.drawText(paint, GameScreen2.buffSlotB.text,
                                drawX + GameScreen2.panelWidth - GameScreen2.buffSlotB.width + 1,
                                drawY + GameScreen2.buffSlotB.lift + GameCanvas2.lineHeight / 4 + 1,
                                0);
            }
            GameScreen2.buffSlotB.font.drawText(paint, GameScreen2.buffSlotB.text,
                            drawX + GameScreen2.panelWidth - GameScreen2.buffSlotB.width,
                            drawY + GameScreen2.buffSlotB.lift + GameCanvas2.lineHeight / 4,
                            0);
            drawY += GameScreen2.rowHeight + GameScreen2.buffSlotB.lift + 2;
        }
        if (GameScreen2.tooltipBox != null && !GameScreen2.tooltipBox.expired) {
            int centerX = GameCanvas.centerX;
            // With the panel on the right, the tooltip is centered near the right edge instead of
            // the screen center.
            if (GameScreen2.sidePanelRight) {
                centerX = GameCanvas.screenWidth - GameScreen2.tooltipWidth / 2 - 4;
            }
            GameCanvas2.setClipToScreen(paint);
            drawCenteredBar(paint, centerX, drawY + GameScreen2.tooltipBox.lift, GameScreen2.tooltipWidth);
            paint.setClip(centerX - GameScreen2.tooltipWidth / 2, drawY + GameScreen2.tooltipBox.lift,
                            GameScreen2.tooltipWidth, GameScreen2.rowHeight);
            if (GameCanvas2.lowGraphic) {
                Draw.drawTextColored(paint, GameScreen2.tooltipBox.text, centerX + 1,
                                drawY + GameScreen2.tooltipBox.lift + GameCanvas2.lineHeight / 4
                                                + GameScreen2.tooltipOffset,
                                2, 0);
            } else {
                GameScreen2.tooltipBox.font.drawText(paint, GameScreen2.tooltipBox.text, centerX,
                                drawY + GameScreen2.tooltipBox.lift + GameCanvas2.lineHeight / 4
                                                + GameScreen2.tooltipOffset,
                                2);
            }
        }
        GameCanvas2.setClipToScreen(paint);
    }

    /**
     * Draws the row strip, then a small icon at the left edge picked by index: 1 attack, 2
     * defense, 3 a server icon, and 4 or 5 the frame with that number. Index 0 draws no icon.
     */
    private static void drawBuffSlot(Painter paint, int x, int y, int index) {
        if (GameScreen2.panelWidth > 140) {
            paint.drawImage(GameScreen2.hpBarImage, x, y, 0);
            paint.drawRegion(GameScreen2.hpBarImage, 0, 0, GameScreen2.panelWidth - 140, 20, 0,
                            x + 140, y, 0);
        } else {
            paint.drawRegion(GameScreen2.hpBarImage, 0, 0, GameScreen2.panelWidth, 20, 0, x, y, 0);
        }
        if (index == 1) {
            paint.drawImage(GameScreen2.attackIcon, x - 4, y + GameScreen2.rowHeight / 2, 3);
            return;
        }
        if (index == 2) {
            paint.drawImage(GameScreen2.defenseIcon, x - 4, y + GameScreen2.rowHeight / 2, 3);
            return;
        }
        if (index == 3) {
            // In world type 0, server 3 uses frame 6 and other servers use frame serverIndex + 1.
            // Other world types use frame 0.
            if (GameCanvas2.worldType == 0) {
                GameCanvas2.refreshServerIndex();
                if (GameCanvas2.serverIndex == 3) {
                    GameScreen2.lolFrames.draw(6, x - 4, y + GameScreen2.rowHeight / 2, 0, 3, paint);
                    return;
                }
                GameScreen2.lolFrames.draw(GameCanvas2.serverIndex + 1, x - 4,
                                y + GameScreen2.rowHeight / 2, 0, 3, paint);
                return;
            }
            GameScreen2.lolFrames.draw(0, x - 4, y + GameScreen2.rowHeight / 2, 0, 3, paint);
            return;
        }
        if (index == 4 || index == 5) {
            GameScreen2.lolFrames.draw(index, x - 4, y + GameScreen2.rowHeight / 2, 0, 3, paint);
        }
    }

    /**
     * Widths from 141 to 280 are built from the full strip plus a second region. Any other width
     * is drawn as a single region.
     */
    public static void drawCenteredBar(Painter g, int x, int y, int width) {
        if (width > 140 && width <= 280) {
            g.drawImage(GameScreen2.hpBarImage, x - width / 2, y, 0);
            g.drawRegion(GameScreen2.hpBarImage, 0, 0, width - 140, 20, 0,
                            x - width / 2 + 140, y, 0);
            return;
        }
        g.drawRegion(GameScreen2.hpBarImage, 0, 0, width, 20, 0, x - width / 2, y, 0);
    }

    /**
     * Moves queued notifications into free rows and ticks the rows that are showing. The active
     * buff row takes the first style 1 or 2 entry, slot B takes style 0, and slot A takes style 5.
     * Each accepted entry is also logged to the incoming-messages tab. It also ticks the tooltip
     * and ages floating texts.
     */
    public static void updateSpeechBubbles() {
        if (GameScreen2.activeBuff == null) {
            int loopIter = 0;
            while (loopIter < GameScreen2.notifications.size()) {
                SpeechBubble tempIcon;
                if ((tempIcon = (SpeechBubble) GameScreen2.notifications.get(loopIter)).style != 1
                                && tempIcon.style != 2) {
                    loopIter++;
                    continue;
                }
                (GameScreen2.activeBuff = new SpeechBubble(tempIcon.text, tempIcon.style))
                                .start(tempIcon.font);
                GameScreen2.activeBuff.tailIndex = tempIcon.tailIndex;
                String temp = "";
                // A notification with an icon gets the crew word prefixed in its chat log line.
                if (GameScreen2.activeBuff.tailIndex >= 0) {
                    temp = new StringBuffer(String.valueOf(UiText.CrewWord)).append(" ").toString();
                }
                GameCanvas2.chatPanel.addMessage(UiText.IncomingMessagesTab, "",
                                new StringBuffer(String.valueOf(temp)).append(tempIcon.text).toString(),
                                (byte) 1, false);
                GameScreen2.notifications.remove(tempIcon);
                break;
            }
        } else {
            GameScreen2.activeBuff.tick();
            if (GameScreen2.activeBuff.expired) {
                GameScreen2.activeBuff = null;
            }
        }
        GameScreen2.buffSlotB = updateSpeechBubble(GameScreen2.buffSlotB, (byte) 0);
        GameScreen2.buffSlotA = updateSpeechBubble(GameScreen2.buffSlotA, (byte) 5);
        if (GameScreen2.tooltipBox != null && !GameScreen2.tooltipBox.expired) {
            GameScreen2.tooltipBox.tick();
            // The tooltip text rises 2 pixels per update, so it settles 10 updates after
            // setTooltip sets the offset to 20.
            if (GameScreen2.tooltipOffset > 0) {
                GameScreen2.tooltipOffset -= 2;
            }
        }
        for (int loopIter = 0; loopIter < GameScreen2.floatingTexts.size(); loopIter++) {
            SpeechBubble tempPopup = (SpeechBubble) GameScreen2.floatingTexts.get(loopIter);
            tempPopup.elapsed++;
            if (tempPopup.elapsed >= 200) {
                GameScreen2.floatingTexts.removeAt(loopIter);
                loopIter--;
            }
        }
    }

    /**
     * Returns the row that should occupy one slot: an empty slot takes the first queued
     * notification of the matching style, and a filled slot ticks and becomes null once expired.
     * The caller stores the result back, so ticking keeps the same object until it expires.
     */
    private static SpeechBubble updateSpeechBubble(SpeechBubble popup, byte type) {
        if (popup == null) {
            for (int loopIter = 0; loopIter < GameScreen2.notifications.size(); loopIter++) {
                SpeechBubble tempIcon;
                if ((tempIcon = (SpeechBubble) GameScreen2.notifications.get(loopIter)).style == type) {
                    (popup = new SpeechBubble(tempIcon.text, tempIcon.style)).start(tempIcon.font);
                    GameCanvas2.chatPanel.addMessage(UiText.IncomingMessagesTab, "", tempIcon.text,
                                    (byte) 1, false);
                    GameScreen2.notifications.remove(tempIcon);
                    return popup;
                }
            }
            return popup;
        }
        // Rows only animate as active while the auxiliary panel is shown.
        popup.active = GameScreen2.showAuxPanel;
        popup.tick();
        if (popup.expired) {
            popup = null;
        }
        return popup;
    }

    /**
     * Style 2 entries jump to the front of the queue, and the others wait their turn.
     */
    public static void addNotification(SpeechBubble info) {
        if (info.style == 2) {
            GameScreen2.notifications.addFirst(info);
            return;
        }
        GameScreen2.notifications.add(info);
    }

    /**
     * Restarts the shared tooltip with new text. Its width is the text width plus 4 pixels, and
     * drawPopupBox uses that width for the bar and the clip.
     */
    public static void setTooltip(String text, Fonts font) {
        GameScreen2.tooltipBox.text = text;
        GameScreen2.tooltipBox.start(font);
        GameScreen2.tooltipOffset = 20;
        GameScreen2.tooltipWidth = GameScreen2.tooltipBox.font
                        .stringWidth(GameScreen2.tooltipBox.text) + 4;
    }

    /**
     * Draws the level button with its pressed frame 16 pixels down when id 106 is active, plus a
     * selection badge capped at "9+". In pointer mode on the main screen it also draws the music
     * and sound toggles: frame 0 when off, and when on, frame 1 for 7 of every 12 frames and frame
     * 2 otherwise.
     */
    public static void drawLevelLabel(Painter paint, int levelX, int levelY) {
        int offset = 0;
        if (GameScreen2.targetTimer > 0 && GameScreen2.targetId == 106) {
            offset = 1;
        }
        int drawX = GameScreen2.buttonX + levelX;
        int drawY = GameScreen2.buttonBaseY + levelY;
        if (GameCanvas2.hasPointerEvents) {
            paint.drawRegion(Draw.hudButtons, 0, offset << 4, 22, 16, 0, drawX,
                            drawY + GameScreen2.scrollA.offset, 0);
        } else {
            paint.drawImage(Draw.hudButtons, drawX, drawY + GameScreen2.scrollA.offset, 0);
        }
        if (!GameCanvas2.hasPointerEvents && GameCanvas2.mainScreen == GameCanvas2.messageBox) {
            paint.drawImage(Draw.hudBanner, GameScreen2.musicX, GameScreen2.musicY
                            + GameScene2.hudOffset, 0);
        }
        if (GameScene2.selectedCount > 0) {
            int skillX = -3;
            if (GameCanvas2.hasPointerEvents) {
                skillX = 0;
            }
            String text = new StringBuffer().append(GameScene2.selectedCount).toString();
            if (GameScene2.selectedCount > 9) {
                text = "9+";
            }
            Fonts.textFont.drawText(paint, text, drawX + skillX, drawY
                            + GameScreen2.scrollA.offset + 2, 2);
        }
        if (GameCanvas2.hasPointerEvents && GameCanvas2.mainScreen == GameCanvas2.messageBox) {
            int state = 2;
            if (!GameScreen2.toggleOn) {
                state = 0;
            } else if (GameCanvas2.frameCounter % 12 < 7) {
                state = 1;
            }
            Draw.musicToggle.draw(state, GameScreen2.toggleX, GameScreen2.toggleY, 0, 0, paint);
            Draw.soundToggle.draw(state, GameScreen2.toggleX + 3, GameScreen2.toggleY - 33, 0,
                            0, paint);
        }
    }

    /**
     * The level button bounces only while something is selected and snaps back to 0 otherwise.
     * Button 5 bounces while the inventory needs a redraw.
     */
    public static void updateHudIcons() {
        if (GameScene2.selectedCount > 0) {
            GameScreen2.scrollA.update();
        } else {
            GameScreen2.scrollA.offset = 0;
        }
        if (InventoryPanel.needsRedraw) {
            GameScreen2.scrollB.update();
        }
    }

    /**
     * The destination effect runs for 10 steps. drawEffect shows sprite frame effectFrame / 2, so
     * each of its 5 frames lasts two steps.
     */
    public static void increaseEffect() {
        if (GameScreen2.effectFrame < 10) {
            GameScreen2.effectFrame++;
        }
    }

    public static void drawEffect(Painter paint) {
        if (GameScreen2.effectFrame < 10 && Draw.flashFrames != null) {
            Draw.flashFrames.draw(GameScreen2.effectFrame / 2, GameScreen2.effectX,
                            GameScreen2.effectY, 0, 3, paint);
        }
    }

    /**
     * Draws status overlays in this order: the header bar, the PvP timer or score panel, floating
     * texts, the second countdown, the zone banner, the sliding status image, the map-10 panel and
     * the world-war header. Images used here load on first use and skip drawing that frame.
     */
    public final void drawStatusPanels(Painter paint) {
        if (GameScreen2.headerCount >= 0) {
            paint.setColor(-3426402);
            paint.fillRect(GameCanvas.screenWidth - 60 - 2, 77, 58, 12);
            drawPlayerCard(paint, (byte) 1, GameScreen2.headerId, GameScreen2.headerCount,
                            GameCanvas.screenWidth - 60 - 1, 78, 0, 10, 56, 0,
                            false, 0, false, 0);
        }
        if (TileMap.mapType != 10 && isPvpActive()) {
            // The PvP panel stays hidden behind the popup, behind an open dialog list in pointer
            // mode, and in autoTarget mode.
            if (!GameCanvas2.popup.active
                            && (!GameCanvas2.hasPointerEvents || this.dialogAnim >= 75
                                            || GameScreen2.dialogItems == null
                                            || GameScreen2.dialogItems.size() <= 0)
                            && !GameScene2.autoTarget) {
                if (GameScreen2.pvpCounter.kind != 4 && GameCanvas2.currentMap.mapId != 995) {
                    int boxWidth = GameScreen2.listWidth;
                    int boxY = 42;
                    int labelX = GameCanvas.screenWidth - (boxWidth / 2) - 3;
                    if (!GameCanvas2.hasPointerEvents && GameScreen2.dialogItems != null
                                    && GameScreen2.dialogItems.size() > 0) {
                        boxY = 80;
                        labelX = 35;
                    }
                    // Kind 2 uses a narrower box at the right edge, 94 pixels down, or 42 pixels
                    // down on maps 167 to 175.
                    if (GameScreen2.pvpCounter.kind == 2) {
                        labelX = GameCanvas.screenWidth - 27;
                        boxY = 94 + GameScene2.hudOffset;
                        if (GameCanvas2.currentMap.mapId >= 167 && GameCanvas2.currentMap.mapId <= 175) {
                            boxY = 42 + GameScene2.hudOffset;
                        }
                        Draw.drawBox(paint, labelX - 27 - 2, boxY + 3, 54, 27);
                    } else {
                        Draw.drawPanel(paint, labelX - (boxWidth / 2) - 1, boxY, boxWidth, 32, (byte) 1, 4);
                    }
                    Fonts.labelFont.drawText(paint, GameScreen2.pvpCounter.label, labelX,
                                    boxY + GameScreen2.lineHeight / 5, 2);
                    GameScreen2.pvpCounter.draw(paint, Fonts.labelFont, labelX, boxY
                                    + GameScreen2.lineHeight / 2 + GameScreen2.lineHeight / 5 + 4);
                } else if (GameScreen2.pvpMode == 1) {
                    int timerX = GameCanvas.screenWidth / 2 + 8;
                    if (GameScene2.viewMode == 1) {
                        timerX = GameCanvas.screenWidth / 2;
                    }
                    int rankY = 2 + GameScene2.hudOffset;
                    if (GameCanvas.screenWidth < 280) {
                        if (Draw.pvpTimerSmall == null) {
                            Draw.pvpTimerSmall = ScaledImage.loadScaled("/interface/timepvpsmall2.png");
                        } else {
                            paint.drawImage(Draw.pvpTimerSmall, timerX, 29, 3);
                            Draw.drawStyledText(paint, new StringBuffer(String.valueOf(
                                            GameScreen2.pvpCounter.leftScore)).toString(), timerX - 21,
                                            4 + GameScreen2.lineHeight / 5, 2, 0, 7);
                            Draw.drawStyledText(paint, new StringBuffer(String.valueOf(
                                            GameScreen2.pvpCounter.rightScore)).toString(), timerX + 21,
                                            4 + GameScreen2.lineHeight / 5, 2, 0, 7);
                            GameScreen2.pvpCounter.draw(paint, Fonts.numberFont, timerX,
                                            4 + GameScreen2.lineHeight / 2 + GameScreen2.lineHeight / 5 + 4 + 8);
                        }
                    } else if (Draw.pvpTimer == null) {
                        Draw.pvpTimer = ScaledImage.loadScaled("/interface/timepvp2.png");
                    } else {
                        paint.drawImage(Draw.pvpTimer, timerX, rankY + 25, 3);
                        Draw.drawStyledText(paint, new StringBuffer(String.valueOf(
                                        GameScreen2.pvpCounter.leftScore)).toString(), timerX - 34,
                                        rankY + 5 + GameScreen2.lineHeight / 5, 2, 0, 7);
                        Draw.drawStyledText(paint, new StringBuffer(String.valueOf(
                                        GameScreen2.pvpCounter.rightScore)).toString(), timerX + 34,
                                        rankY + GameScreen2.lineHeight / 5 + 5, 2, 0, 7);
                        GameScreen2.pvpCounter.draw(paint, Fonts.numberFont, timerX,
                                        rankY + GameScreen2.lineHeight / 2 + GameScreen2.lineHeight / 5 + 4 + 4);
                    }
                } else {
                    int timerX = GameCanvas.screenWidth / 2 + 8;
                    if (GameScene2.viewMode == 1) {
                        timerX = GameCanvas.screenWidth / 2;
                    }
                    int rankY = 2 + GameScene2.hudOffset;
                    if (GameCanvas.screenWidth < 280) {
                        if (Draw.pvpTimerSmall == null) {
                            Draw.pvpTimerSmall = ScaledImage.loadScaled("/interface/timepvpsmall.png");
                        } else {
                            paint.drawImage(Draw.pvpTimerSmall, timerX, 29, 3);
                            Draw.drawStyledText(paint, new StringBuffer(String.valueOf(
                                            GameScreen2.pvpCounter.leftScore)).toString(), timerX - 21,
                                            4 + GameScreen2.lineHeight / 5, 2, 6, 7);
                            Draw.drawStyledText(paint, new StringBuffer(String.valueOf(
                                            GameScreen2.pvpCounter.rightScore)).toString(), timerX + 21,
                                            4 + GameScreen2.lineHeight / 5, 2, 1, 7);
                            GameScreen2.pvpCounter.draw(paint, Fonts.numberFont, timerX,
                                            4 + GameScreen2.lineHeight / 2 + GameScreen2.lineHeight / 5 + 4 + 8);
                        }
                    } else if (Draw.pvpTimer == null) {
                        Draw.pvpTimer = ScaledImage.loadScaled("/interface/timepvp.png");
                    } else {
                        paint.drawImage(Draw.pvpTimer, timerX, rankY + 25, 3);
                        Draw.drawStyledText(paint, new StringBuffer(String.valueOf(
                                        GameScreen2.pvpCounter.leftScore)).toString(), timerX - 34,
                                        rankY + 5 + GameScreen2.lineHeight / 5, 2, 6, 7);
                        Draw.drawStyledText(paint, new StringBuffer(String.valueOf(
                                        GameScreen2.pvpCounter.rightScore)).toString(), timerX + 34,
                                        rankY + GameScreen2.lineHeight / 5 + 5, 2, 1, 7);
                        GameScreen2.pvpCounter.draw(paint, Fonts.numberFont, timerX,
                                        rankY + GameScreen2.lineHeight / 2 + GameScreen2.lineHeight / 5 + 4 + 4);
                    }
                }
            }
        }
        drawPvpOverlays(paint);
        if (GameScreen2.otherCounter.seconds > 0) {
            // Map type 10 moves this countdown below the info block.
            int labelY = 124 + GameScene2.hudOffset;
            int labelX = GameCanvas.screenWidth - 27 - 2;
            if (TileMap.mapType == 10) {
                labelY = GameScreen2.infoY + 28;
                labelX = GameScreen2.infoX;
            }
            Draw.drawBox(paint, labelX - 27, labelY + 3, 54, 27);
            Fonts.labelFont.drawText(paint, GameScreen2.otherCounter.label, labelX,
                            labelY + GameScreen2.lineHeight / 5, 2);
            GameScreen2.otherCounter.draw(paint, Fonts.labelFont, labelX, labelY
                            + GameScreen2.lineHeight / 2 + GameScreen2.lineHeight / 5 + 4);
        }
        // The zone banner is skipped for level-1 players. Its y follows bannerOffset, which
        // updateTimers animates.
        if (GameScreen2.bannerOffset > 0 && GameScene2.playerState != null
                        && GameScene2.playerState.level > 1) {
            Draw.drawBackdrop(paint, GameCanvas.centerX - (GameScreen2.bannerWidth / 2),
                            GameScreen2.bannerOffset + GameScene2.hudOffset - 40, GameScreen2.bannerWidth, 36);
            Draw.drawTextAt(paint, GameScreen2.statusText, GameCanvas.centerX,
                            GameScreen2.bannerOffset + GameScene2.hudOffset - 40 + GameCanvas2.lineHeight / 2,
                            2, (byte) 0);
            Fonts.numberFont.drawText(paint, new StringBuffer("- ")
                                            .append(UiText.ZoneLabel)
                                            .append(" ")
                                            .append(TileMap.zoneName(TileMap.zoneId))
                                            .append(" -")
                                            .toString(),
                            GameCanvas.centerX,
                            GameScreen2.bannerOffset + GameScene2.hudOffset - 40 + GameCanvas2.lineHeight * 3 / 2,
                            2);
        }
        if (GameScreen2.animType >= 0) {
            int statusX = GameCanvas.centerX;
            switch (GameScreen2.animType) {
                case 0:
                case 2:
                case 3:
                case 4:
                    if (GameScreen2.pvpImages == null) {
                        loadStatusImages();
                        break;
                    }
                    paint.drawImage(GameScreen2.pvpImages[GameScreen2.animType],
                                    statusX + GameScreen2.slideX, 80 + GameScreen2.slideY, 3);
                    break;
                case 1: {
                    if (GameScreen2.pvpImages == null) {
                        loadStatusImages();
                        break;
                    }
                    int frameIndex;
                    // Image 1 holds six 20-pixel frames picked by the remaining time. It starts at
                    // frame 5 (animTime 75), and at animTime 40, for example, it shows frame 2.
                    if (GameScreen2.animTime >= 75) {
                        frameIndex = 5;
                    } else if (GameScreen2.animTime >= 60) {
                        frameIndex = 4;
                    } else if (GameScreen2.animTime >= 50) {
                        frameIndex = 3;
                    } else if (GameScreen2.animTime >= 35) {
                        frameIndex = 2;
                    } else if (GameScreen2.animTime >= 25) {
                        frameIndex = 1;
                    } else {
                        frameIndex = 0;
                    }
                    paint.drawRegion(GameScreen2.pvpImages[1], 0, frameIndex * 20, 20, 20, 0,
                                    statusX + GameScreen2.slideX, 80 + GameScreen2.slideY, 3);
                    break;
                }
                default:
                    break;
            }
        }
        if (TileMap.mapType == 10) {
            drawLolPanel(paint);
        }
        if (GameScene2.worldWarActive) {
            // The first frame only loads the border image, since nothing else is drawn after it.
            if (GameScreen2.worldBorderImage == null) {
                GameScreen2.worldBorderImage = ScaledImage.loadScaled("/interface/wwborder.png");
                return;
            }
            paint.drawImage(GameScreen2.worldBorderImage, GameCanvas.screenWidth / 2,
                            15 + GameScene2.hudOffset, 3);
            Fonts.numberFont.drawText(paint, new StringBuffer()
                            .append(GameScene2.playerState.healthText).toString(),
                            GameCanvas.screenWidth / 2, 3 + GameScene2.hudOffset, 2);
            Fonts.valueFont.drawText(paint, new StringBuffer()
                            .append(GameScene2.playerState.manaText).toString(),
                            GameCanvas.screenWidth / 2 - 12, 15 + GameScene2.hudOffset, 2);
            Fonts.secondValueFont.drawText(paint, new StringBuffer()
                            .append(GameScene2.playerState.staminaText).toString(),
                            GameCanvas.screenWidth / 2 + 12, 15 + GameScene2.hudOffset, 2);
        }
    }

    /**
     * Stacks floating texts upward from bottomY, one line each, right-aligned 4 pixels from the
     * edge. Only styles 3 and 4 are drawn, each in its own color.
     */
    private static void drawPvpOverlays(Painter paint) {
        for (int loopIter = 0; loopIter < GameScreen2.floatingTexts.size(); loopIter++) {
            SpeechBubble tempPopup = (SpeechBubble) GameScreen2.floatingTexts.get(loopIter);
            int x = GameCanvas.screenWidth - 4;
            int y = GameScreen2.bottomY - GameCanvas2.lineHeight - loopIter * GameCanvas2.lineHeight;
            if (tempPopup.style == 3) {
                Draw.drawTextColored(paint, tempPopup.text, x, y, 1, 0);
            } else if (tempPopup.style == 4) {
                Draw.drawTextColored(paint, tempPopup.text, x, y, 1, 5);
            }
        }
    }

    /**
     * Returns true while the PvP countdown is running, or on map 997 or maps 988 to 995 whatever
     * the countdown shows. It returns false when the counter or map is missing.
     */
    private static boolean isPvpActive() {
        if (GameScreen2.pvpCounter != null && GameCanvas2.currentMap != null) {
            if (GameScreen2.pvpCounter.seconds <= 0 && GameCanvas2.currentMap.mapId != 995
                            && GameCanvas2.currentMap.mapId != 997
                            && GameCanvas2.currentMap.mapId != 997
                            && (GameCanvas2.currentMap.mapId < 988 || GameCanvas2.currentMap.mapId > 995)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Loads the six icon sheets, and both overlays, on first use. It then draws the counter, four
     * stat numbers and the nine icons in three columns 35 pixels apart with rows 16 pixels apart.
     * Entry i goes to column i / 3 and row i % 3.
     */
    private static void drawLolPanel(Painter paint) {
        if (GameScreen2.lolIconFrames == null) {
            GameScreen2.lolIconFrames = new SpriteFrames[6];
            for (int loopIter = 0; loopIter < GameScreen2.lolIconFrames.length; loopIter++) {
                GameScreen2.lolIconFrames[loopIter] = new SpriteFrames(
                                ScaledImage.loadScaled(new StringBuffer("/interface/lol").append(loopIter)
                                                .append(".png").toString()),
                                2);
            }
            if (!GameCanvas2.lowGraphic) {
                GameScreen2.lol10Image = ScaledImage.loadScaled("/interface/lol10.png");
            }
            GameScreen2.lol12Image = ScaledImage.loadScaled("/interface/lol12.png");
        }
        if (!GameCanvas2.lowGraphic) {
            paint.drawImage(GameScreen2.lol10Image, GameScreen2.infoX, GameScreen2.infoY, 3);
        }
        GameScreen2.pvpCounter.draw(paint, Fonts.numberFont, GameScreen2.infoX,
                        GameScreen2.infoY - 30);
        Draw.drawTextColored(paint, new StringBuffer()
                        .append(GameScreen2.statPower).toString(), GameScreen2.infoX - 37,
                        GameScreen2.infoY - 29, 2, 6);
        Draw.drawTextColored(paint, new StringBuffer()
                        .append(GameScreen2.statGuard).toString(), GameScreen2.infoX - 23,
                        GameScreen2.infoY - 28, 2, 6);
        Draw.drawTextColored(paint, new StringBuffer()
                        .append(GameScreen2.statSpeed).toString(), GameScreen2.infoX + 38,
                        GameScreen2.infoY - 29, 2, 1);
        Draw.drawTextColored(paint, new StringBuffer()
                        .append(GameScreen2.statLuck).toString(), GameScreen2.infoX + 24,
                        GameScreen2.infoY - 28, 2, 1);
        if (GameScreen2.lolFlag == 1) {
            paint.drawImage(GameScreen2.lol12Image, GameScreen2.infoX - 60,
                            GameScreen2.infoY - 8, 3);
        }
        for (int loopIter = 0; loopIter < GameScreen2.lolIconTable.length; loopIter++) {
            GameScreen2.lolIconFrames[GameScreen2.lolIconTable[loopIter][0]].draw(
                            GameScreen2.lolIconTable[loopIter][1],
                            GameScreen2.infoX - 35 + (loopIter / 3) * 35,
                            GameScreen2.infoY + 3 - 12 + 16 * (loopIter % 3), 0, 3, paint);
        }
    }

    /**
     * Advances both countdowns and the banner and status-image animations by one update.
     */
    public static void updateTimers() {
        if (GameScreen2.pvpCounter.seconds > 0) {
            GameScreen2.pvpCounter.tick();
        }
        if (GameScreen2.otherCounter.seconds > 0) {
            GameScreen2.otherCounter.tick();
        }
        if (GameScreen2.bannerState >= 0) {
            // The banner holds at a fixed height for 80 updates, then gets speed 8, which drops by
            // 2 each update, so it rises briefly and then falls. On a small screen it starts at
            // 50, reaches 62 by update 84, and goes past 0 at update 92, when the state becomes
            // -1.
            if (++GameScreen2.bannerState <= 80) {
                GameScreen2.bannerOffset = (GameCanvas.screenHeight / 5) + 14;
                if (GameCanvas2.smallScreen) {
                    GameScreen2.bannerOffset = 50;
                }
            } else {
                GameScreen2.bannerSpeed -= 2;
                if ((GameScreen2.bannerOffset += GameScreen2.bannerSpeed) <= 0) {
                    GameScreen2.bannerState = -1;
                }
            }
            if (GameScreen2.bannerState == 80) {
                GameScreen2.bannerSpeed = 8;
            }
        }
        if (GameScreen2.animType >= 0) {
            GameScreen2.animCounter++;
            // Type 0 slides in from the left at 50 pixels per update, holds from update 10 to 20,
            // then leaves to the right. Type 2 enters from the right at 80 and leaves left at 50.
            // Type 3 rises from below at 80, and type 4 drops in at 10. Every type ends when
            // animTime runs out.
            if (GameScreen2.animType == 0) {
                if (GameScreen2.animCounter < 10) {
                    if (GameScreen2.slideX < 0 && (GameScreen2.slideX += 50) > 0) {
                        GameScreen2.slideX = 0;
                    }
                } else if (GameScreen2.animCounter > 20 && GameScreen2.slideX < GameCanvas.screenWidth) {
                    GameScreen2.slideX += 50;
                }
            } else if (GameScreen2.animType == 2) {
                if (GameScreen2.animCounter < 10) {
                    if (GameScreen2.slideX > 0 && (GameScreen2.slideX -= 80) < 0) {
                        GameScreen2.slideX = 0;
                    }
                } else if (GameScreen2.animCounter > 20 && GameScreen2.slideX > -GameCanvas.screenWidth) {
                    GameScreen2.slideX -= 50;
                }
            } else if (GameScreen2.animType == 3) {
                if (GameScreen2.animCounter < 10 && GameScreen2.slideY > 0
                                && (GameScreen2.slideY -= 80) < 0) {
                    GameScreen2.slideY = 0;
                }
            } else if (GameScreen2.animType == 4 && GameScreen2.animCounter < 10
                            && GameScreen2.slideY < 0 && (GameScreen2.slideY += 10) > 0) {
                GameScreen2.slideY = 0;
            }
            if (--GameScreen2.animTime <= 0) {
                GameScreen2.animType = -1;
            }
        }
    }

    /**
     * Draws each nearby character as a row with a name cut to 10 characters, with icon rows for
     * kind-1 characters in name styles other than 2 and 3. Rows are drawn from listX, which
     * scrollList slides, and stop being drawn once listTimer reaches -5.
     */
    public static void drawNearbyList(Painter paint) {
        if (GameScreen2.listTimer <= -5) {
            return;
        }
        int rowHeight = GameCanvas2.lineHeight + 8;
        for (int loopIter = 0; loopIter < GameScreen2.nearbyPlayers.size(); loopIter++) {
            Character2 target;
            String displayName = (target = (Character2) GameScreen2.nearbyPlayers.get(loopIter)).name;
            if (target.getKind() == 99) {
                displayName = UiText.ZoneLabel;
            }
            if (displayName.length() > 11) {
                displayName = target.name.substring(0, 10);
            }
            int barIndex = 1;
            if (target.type == 2) {
                barIndex = 3;
            }
            int rowX = GameScreen2.listX;
            Draw.drawPanel(paint, rowX, 60 + rowHeight * loopIter, 68, rowHeight - 4,
                            (byte) barIndex, 4);
            if (target.getKind() == 1 && target.nameStyle != 2 && target.nameStyle != 3) {
                Fonts.numberFont.drawText(paint, displayName, rowX + 21,
                                60 + GameCanvas2.lineHeight / 4 + rowHeight * loopIter, 0);
                target.drawIcon(paint, rowX + 10, 60 + GameCanvas2.lineHeight / 2 + rowHeight * loopIter,
                                2);
            } else {
                Fonts.numberFont.drawText(paint, displayName, rowX + 35,
                                60 + GameCanvas2.lineHeight / 4 + rowHeight * loopIter, 2);
            }
        }
    }

    /**
     * The tab shows only while the list is fully hidden at offset 75, and uses its hint frame
     * while the hint timer runs.
     */
    public final void drawDialogButton(Painter paint) {
        if (GameScreen2.dialogItems != null && GameScreen2.dialogItems.size() != 0) {
            if (GameCanvas2.popup.active) {
                return;
            }
            int frame = 0;
            if (this.hintTimer > 0 && this.hintVisible) {
                frame = 1;
            }
            int shown = 1;
            if (this.dialogAnim < 75) {
                shown = 0;
            }
            if (shown != 0) {
                paint.drawRegion(GameScreen2.otherImages[4], 0, frame * 40, 16, 40, 2,
                                GameCanvas.screenWidth - 14, GameCanvas.screenHeight / 2 - 35, 0);
            }
        }
    }

    /**
     * Each row is two lines tall and shifted right by dialogAnim, so rows sit 70 pixels in from
     * the right edge when open and move off screen as the offset grows. Animated icons share one
     * frame counter across all rows.
     */
    private void drawDialogItems(Painter paint) {
        if (GameScreen2.dialogItems != null && GameScreen2.dialogItems.size() != 0) {
            int rowHeight = GameCanvas2.lineHeight;
            for (int loopIter = 0; loopIter < GameScreen2.dialogItems.size(); loopIter++) {
                ItemLine dialogItem = (ItemLine) GameScreen2.dialogItems.get(loopIter);
                String displayName = dialogItem.name;
                if (displayName.length() > 11) {
                    displayName = dialogItem.name.substring(0, 10);
                }
                int rowX = GameCanvas.screenWidth - 70 + this.dialogAnim;
                Draw.drawPanel(paint, rowX, 60 + (rowHeight << 1) * loopIter, 68,
                                (rowHeight << 1) - 4, (byte) 1, 4);
                Fonts.numberFont.drawText(paint, displayName, rowX + 21,
                                60 + GameCanvas2.lineHeight / 4 + (rowHeight << 1) * loopIter - 2, 0);
                Sprite icon;
                if ((icon = ItemTemplate.findIcon(dialogItem.icon)) != null && icon.image != null) {
                    if (icon.ratio == -1) {
                        icon.updateRatio();
                    }
                    if (icon.ratio <= 1) {
                        paint.drawImage(icon.image, rowX + 10,
                                        60 + GameCanvas2.lineHeight / 2 + (rowHeight << 1) * loopIter, 3);
                    } else {
                        int threshold;
                        if (this.animFrameA >= icon.ratio - 1) {
                            threshold = 15;
                        } else {
                            threshold = 3;
                        }
                        if (MathUtil.abs(GameCanvas2.frameCounter - this.animTickA) > threshold) {
                            this.animFrameA++;
                            if (this.animFrameA >= icon.ratio) {
                                this.animFrameA = 0;
                            }
                            this.animTickA = GameCanvas2.frameCounter;
                        }
                        paint.drawRegion(icon.image, 0, this.animFrameA * icon.frame, icon.frame,
                                        icon.frame, 0, rowX + 10,
                                        60 + GameCanvas2.lineHeight / 2 + (rowHeight << 1) * loopIter, 3);
                    }
                }
                Draw.drawStyledText(paint, new StringBuffer().append(dialogItem.count).toString(),
                                rowX + 34, 60 + (rowHeight << 1) * loopIter + rowHeight, 2, 6, 7);
            }
        }
    }

    /**
     * While the timer runs, the list slides in with speed growing by 10 each update. From the
     * screen edge it goes to width - 10, width - 30, width - 60 and then is clamped at width - 70.
     * After the timer ends it slides back out the same way.
     */
    public static void scrollList() {
        if (--GameScreen2.listTimer > 0) {
            if (GameScreen2.listX > GameCanvas.screenWidth - 70) {
                GameScreen2.listSpeed += 10;
                if ((GameScreen2.listX -= GameScreen2.listSpeed) < GameCanvas.screenWidth - 70) {
                    GameScreen2.listX = GameCanvas.screenWidth - 70;
                    GameScreen2.listSpeed = 0;
                    return;
                }
            }
        } else if (GameScreen2.listX < GameCanvas.screenWidth) {
            GameScreen2.listSpeed += 10;
            GameScreen2.listX += GameScreen2.listSpeed;
        }
    }

    /**
     * Starts a status image animation. It sets each type's start offset and duration: types 0 and
     * 2 start half a screen to the side for 25 updates, type 3 starts below for 60, type 4 starts
     * 80 above for 60, and type 1 stays centered for 75.
     */
    public static void setAnimType(byte type) {
        GameScreen2.animType = type;
        GameScreen2.slideY = 0;
        GameScreen2.slideX = 0;
        GameScreen2.animCounter = 0;
        switch (GameScreen2.animType) {
            case 0:
                GameScreen2.animTime = 25;
                GameScreen2.slideX = -GameCanvas.screenWidth / 2;
                return;
            case 1:
                GameScreen2.animTime = 75;
                break;
            case 2:
                GameScreen2.animTime = 25;
                GameScreen2.slideX = GameCanvas.screenWidth / 2;
                return;
            case 3:
                GameScreen2.animTime = 60;
                GameScreen2.slideY = GameCanvas.screenHeight - 80;
                return;
            case 4:
                GameScreen2.slideY = -80;
                GameScreen2.animTime = 60;
                return;
            default:
                break;
        }
    }

    /**
     * World type 1 loads the variant files for every image except index 1.
     */
    private static void loadStatusImages() {
        GameScreen2.pvpImages = new ScaledImage[5];
        for (int loopIter = 0; loopIter < GameScreen2.pvpImages.length; loopIter++) {
            if (loopIter != 1 && GameCanvas2.worldType == 1) {
                GameScreen2.pvpImages[loopIter] = ScaledImage.loadScaled(new StringBuffer("/interface/pvp")
                                .append(loopIter).append("_e.png").toString());
            } else {
                GameScreen2.pvpImages[loopIter] = ScaledImage.loadScaled(new StringBuffer("/interface/pvp")
                                .append(loopIter).append(".png").toString());
            }
        }
    }

    /**
     * Releases all images and tables and zeroes every counter. After this the arrays and lists are
     * null, so initializeTables must run again before layoutScreen or any draw or update call. It
     * also sets animType to 0 rather than -1.
     */
    public static void clears() {
        GameScreen2.moveImages = null;
        GameScreen2.fireImages = null;
        GameScreen2.otherImages = null;
        GameScreen2.pvpImages = null;
        GameScreen2.pvpNewImages = null;
        GameScreen2.infoCardLeft = null;
        GameScreen2.infoCardRight = null;
        GameScreen2.coinIcon = null;
        GameScreen2.hpBarImage = null;
        GameScreen2.selectionIcon = null;
        GameScreen2.goldIconLarge = null;
        GameScreen2.lol10Image = null;
        GameScreen2.secondaryIcon = null;
        GameScreen2.lol12Image = null;
        GameScreen2.worldBorderImage = null;
        GameScreen2.attackIcon = null;
        GameScreen2.defenseIcon = null;
        GameScreen2.lolFrames = null;
        GameScreen2.spareFrames = null;
        GameScreen2.slotPositions = null;
        GameScreen2.slot2Positions = null;
        GameScreen2.mirroredPositions = null;
        GameScreen2.moveButtonPositions = null;
        GameScreen2.buttonPositions = null;
        GameScreen2.otherButtonSizes = null;
        GameScreen2.slideOffsets = null;
        GameScreen2.sidePositions = null;
        GameScreen2.slotDirections = null;
        GameScreen2.lolIconTable = null;
        GameScreen2.statPower = 0;
        GameScreen2.statGuard = 0;
        GameScreen2.statSpeed = 0;
        GameScreen2.statLuck = 0;
        GameScreen2.pivotX = 0;
        GameScreen2.pivotY = 0;
        GameScreen2.targetId = 0;
        GameScreen2.pivotRadius = 0;
        GameScreen2.targetTimer = 0;
        GameScreen2.angleStart = 0;
        GameScreen2.orbitRadius = 0;
        GameScreen2.panelX = 0;
        GameScreen2.slotBaseX = 0;
        GameScreen2.slotBaseY = 0;
        GameScreen2.slotSize = 0;
        GameScreen2.panelTop = 0;
        GameScreen2.panelLeft = 0;
        GameScreen2.rowHeight = 0;
        GameScreen2.panelWidth = 0;
        GameScreen2.slotCenterX = 0;
        GameScreen2.slotCenterY = 0;
        GameScreen2.slideX = 0;
        GameScreen2.slideY = 0;
        GameScreen2.infoX = 0;
        GameScreen2.infoY = 0;
        GameScreen2.bottomY = 0;
        GameScreen2.selectionChanged = false;
        GameScreen2.modeType = 0;
        GameScreen2.animType = 0;
        GameScreen2.animTime = 0;
        GameScreen2.lolFlag = 0;
        GameScreen2.clickHandled = false;
        GameScreen2.tradeList = null;
        GameScreen2.pendingPopups = null;
        GameScreen2.notifications = null;
        GameScreen2.floatingTexts = null;
        GameScreen2.effectX = 0;
        GameScreen2.effectY = 0;
        GameScreen2.effectFrame = 0;
        GameScreen2.pvpCounter = null;
        GameScreen2.otherCounter = null;
        GameScreen2.sidePanelRight = false;
        GameScreen2.showAuxPanel = false;
        GameScreen2.lolIconFrames = null;
        GameScreen2.popupBoxes = null;
        GameScreen2.tradeCountdown = 0;
        GameScreen2.cellSize = 0;
        GameScreen2.animPending = 0;
        GameScreen2.currentIndex = 0;
        GameScreen2.spinCounter = 0;
        GameScreen2.pulseTicks = 0;
        GameScreen2.animDone = false;
        GameScreen2.isRedA = false;
        GameScreen2.isRedB = false;
        GameScreen2.waveColorsA = null;
        GameScreen2.waveColorsB = null;
        GameScreen2.starCount = 0;
        GameScreen2.panelBarWidth = 0;
        GameScreen2.barOffsetX = 0;
        GameScreen2.animDelay = 0;
        GameScreen2.slideOffsetY = 0;
        GameScreen2.spareCounter = 0;
        GameScreen2.colorPhase = 0;
        GameScreen2.phaseUp = false;
        GameScreen2.rangeColors = null;
        GameScreen2.waveOffsetA = 0;
        GameScreen2.waveOffsetB = 0;
        GameScreen2.nearbyPlayers = null;
        GameScreen2.popupY = 0;
        GameScreen2.popupTimer = 0;
        GameScreen2.popupStep = 0;
        GameScreen2.popupDuration = 0;
        GameScreen2.currentPopup = null;
        GameScreen2.buffSlotA = null;
        GameScreen2.buffSlotB = null;
        GameScreen2.activeBuff = null;
        GameScreen2.tooltipBox = null;
        GameScreen2.tooltipWidth = 0;
        GameScreen2.iconLastTick = 0;
        GameScreen2.iconFrame = 0;
        GameScreen2.tooltipOffset = 0;
        GameScreen2.buttonX = 0;
        GameScreen2.buttonBaseY = 0;
        GameScreen2.musicX = 0;
        GameScreen2.musicY = 0;
        GameScreen2.toggleX = 0;
        GameScreen2.toggleY = 0;
        GameScreen2.toggleOn = false;
        GameScreen2.scrollA = null;
        GameScreen2.scrollB = null;
        GameScreen2.bannerOffset = 0;
        GameScreen2.bannerSpeed = 0;
        GameScreen2.bannerState = 0;
        GameScreen2.bannerWidth = 0;
        GameScreen2.headerId = 0;
        GameScreen2.headerCount = 0;
        GameScreen2.listWidth = 0;
        GameScreen2.lineHeight = 0;
        GameScreen2.statusText = null;
        GameScreen2.pvpMode = 0;
        GameScreen2.listX = 0;
        GameScreen2.listSpeed = 0;
        GameScreen2.listTimer = 0;
        GameScreen2.dialogItems = null;
        GameScreen2.animCounter = 0;
    }
}
