/*
 * Lays out, draws and drives the in-game heads-up display: skill slots, quick slots, the movement
 * pad, menu buttons, HP/MP/EXP bars, buff icons, notice banners, event cards, countdowns and PvP
 * score headers. Almost all state is static and shared. initStatics allocates the tables and
 * resets the tunables, and layoutScreen then fills in every position from the screen size and
 * whether pointer events exist. Each frame, update() reads the pointer and turns taps into skill
 * use, menu actions, target picks or a walking path. The tick and update helpers advance the
 * timers and slide offsets that the paint methods read. clears() drops every reference, so
 * initStatics has to run again before anything here is used.
 */
package game26;

public final class PlayScreen {

    /**
     * Pad images, loaded only on pointer devices: entry 0 is the pad background drawn centred on
     * baseX/baseY, and entry 1 is the sheet from which paintMoveButton cuts the pressed arrow.
     */
    public static ImageHolder[] moveImages;
    /**
     * Two-frame overlay sheets, each frame 50x50 and stacked vertically, with frame 1 drawn while
     * the control is highlighted. Entry 1 is used for slot 2 in pad mode, entry 0 for the other
     * skill slots and entry 2 for quick slots.
     */
    private static ImageHolder[] fireImages;
    /**
     * One image per menu button, indexed like buttonPositions; entry 4 is also the quest tab drawn
     * mirrored by paintHints.
     */
    public static ImageHolder[] otherImages;
    public static ImageHolder[] pvpIcons;
    public static ImageHolder[] pvpBars;
    public static ImageHolder infoBackground;
    public static ImageHolder infoIcon;
    public static ImageHolder defaultIcon;
    public static ImageHolder barBackground;
    public static ImageHolder newsIcon;
    public static ImageHolder altIcon;
    private static ImageHolder lolFrame;
    public static ImageHolder unusedImage;
    private static ImageHolder lolOverlay;
    private static ImageHolder eventBorder;
    public static ImageHolder bannerLeft;
    public static ImageHolder bannerRight;
    public static Animation bannerSprites;
    public static Animation unusedSprite;
    /**
     * Centre point of each of the six skill slots for the current layout, written by
     * layoutPositions and used for both drawing and hit testing.
     */
    public static int[][] slotPositions;
    /**
     * Centre points of the six quick slots, which are drawn and tapped only outside the current
     * region and when GameData.showNames is set.
     */
    private static int[][] extraSlotPositions;
    /**
     * Start points for the page-switch animation: each slot position reflected across the screen
     * edge the row slides toward, so the incoming page moves back in from outside the screen.
     */
    private static int[][] mirrorPositions;
    /**
     * Centres of the four pad arrows: entries 0 and 1 sit moveRadius left and right of baseX, and
     * entries 2 and 3 sit moveRadius above and below baseY.
     */
    private static int[][] movePositions;
    /**
     * Top-left corners of the six touch menu buttons. The index is the key passed to onMenuKey,
     * and button + 100 is the value used for highlighting.
     */
    public static int[][] buttonPositions;
    /**
     * Per-button width and single-frame height, used both to cut the sprite frame and to size the
     * tap area.
     */
    private static int[][] otherSizes;
    /**
     * Per-slot travel for the page-switch slide, stored in hundredths of a pixel per animation
     * step and recomputed by onMenuKey before each switch.
     */
    private static int[][] slideOffsets;
    /**
     * Twelve anchor points for buff icons in paintEquippedItems; the keypad layout fills only the
     * first six.
     */
    private static int[][] pvpPositions;
    /**
     * Key codes written into GameCanvas.keyHit for pad directions 0 to 3, in the same order as
     * movePositions; selectedTarget holds one of them while an arrow is pressed.
     */
    public int[] directions = new int[]{4, 6, 2, 8};
    /**
     * Label drawn under each keypad slot, and the selectedTarget value that marks a skill slot as
     * pressed.
     */
    private static int[] slotTypes;
    /**
     * Nine (icon sheet, frame) pairs that paintLolPanel draws as a three-by-three grid.
     */
    public static short[][] tileFrames;
    public static int lolValueA;
    public static int lolValueB;
    public static int lolValueC;
    public static int lolValueD;
    public static int baseX;
    public static int baseY;
    /**
     * Id of the control last pressed: a slotTypes value for skill slots, a directions value for
     * pad arrows, button + 100 for menu buttons, 106 for the chat icon and slot + 200 for quick
     * slots.
     */
    public static int selectedTarget;
    public static int moveRadius;
    /**
     * Number of update calls left in which the control in selectedTarget is drawn in its pressed
     * frame; input handlers set it to 3.
     */
    public static int highlightTimer;
    private static int arcStart;
    private static int arcRadius;
    private static int sidebarX;
    private static int rowX;
    private static int rowY;
    private static int slotSize;
    private static int sidebarTop;
    private static int sidebarLeft;
    private static int panelRowHeight;
    public static int panelWidth;
    private static int pvpCenterX;
    private static int pvpRowY;
    private static int slideX;
    private static int slideY;
    private static int lolX;
    private static int lolY;
    private static int bottomY;
    /**
     * Delay stage between computing a tap path and handing it to the player. It is set to 2 on a
     * tap and lowered once per update, and the path is applied when it reads 1, which is one
     * update later.
     */
    private int pendingStage;
    /**
     * Progress of the page-switch slide; 0 means idle, and any positive value makes paint call
     * paintMoveAnimation.
     */
    private int moveStep;
    private int moveSteps;
    /**
     * Path found for the latest tap, held until pendingStage reaches 1 and then moved into the
     * player session.
     */
    private short[] pathPoints;
    private int pathDirection;
    private boolean questOpen;
    /**
     * Remaining updates during which the quest tab shows its pressed frame.
     */
    private int questHoldTicks;
    public static boolean pendingTarget;
    // 0 = on-screen move pad, 1 = tap to walk
    public static byte mode;
    /**
     * Kind of centre icon currently playing: -1 for none, 0 to 4 as set up by showMessage.
     */
    private static byte messageType;
    /**
     * Updates left for the current centre icon. Type 1 also uses it to choose its frame.
     */
    private static byte messageLife;
    public static byte clockState;
    private static boolean touchActive;
    /**
     * Active buffs drawn by paintEquippedItems. addInventoryItem keeps at most one entry per
     * category and id, with category 4 placed first.
     */
    public static ObjectList pvpQueue;
    /**
     * ChatMessage cards waiting to be shown; updatePendingEvent takes them one at a time from the
     * front.
     */
    public static ObjectList effectQueue;
    /**
     * SpeechBubbles waiting for a notice row: types 1 and 2 go to the banner row, 0 to the notice
     * row and 5 to the alert row.
     */
    public static ObjectList notifyQueue;
    /**
     * Short floating text lines drawn stacked above bottomY; each one is dropped after 200
     * updateNotices calls.
     */
    public static ObjectList floatQueue;
    private static int effectX;
    private static int effectY;
    private static int effectFrame;
    private int layoutOffset;
    /**
     * Main countdown: its seconds decide timer mode, its text and timer are drawn in the status
     * box, and its scoreA and scoreB feed the PvP header and the round dots.
     */
    public static Countdown ownGauge;
    public static Countdown rivalGauge;
    /**
     * Set by layoutScreen when a narrow screen moves the notice panel to the right edge;
     * paintNotices then right-aligns the message box too.
     */
    private static boolean sidebarLeftSide;
    public static boolean showMiddleCard;
    private static Animation[] lolIcons;
    public static GraphicEntity[] badgeList;
    public static int tradeDelay;
    public static int slotSpacing;
    /**
     * Combo-row animation state used by paintMoveAnimationHelper: spinnerIdle picks the fill-in
     * phase, spinnerSteps the reveal phase, spinnerIndex the slot being animated and spinnerStep
     * the flash frame.
     */
    public static int spinnerSteps;
    public static int spinnerIndex;
    public static int spinnerStep;
    private static int spinnerTick;
    public static boolean spinnerIdle;
    private static boolean flagA;
    private static boolean flagB;
    /**
     * Colours of the moving shine band that drawBar lays over a flashing bar: set A for type 1
     * bars and set B for every other type.
     */
    private static int[] flashColorsA;
    private static int[] flashColorsB;
    /**
     * Number of round dots drawn on each side in paintTargetInfo; zero or negative hides them.
     */
    public static byte dotCount;
    public static int messageWidth;
    public static int messageIconX;
    /**
     * While messageHold is positive, paintEnergyRow slides messageOffset down toward 0. After that
     * it slides up to -25, tucking the row away.
     */
    public static int messageHold;
    private static int messageOffset;
    public static int reservedValue;
    /**
     * Current frame of the target arrow and the direction it is stepping, so the arrow frames play
     * forward and back.
     */
    private static int blinkCounter;
    private static boolean blinkUp;
    /**
     * Colour rows for bar types 102, 104 and 106, chosen by style / 10. Each row holds the normal
     * fill, the background and the fill used while blinking at low value.
     */
    private static int[][] colorTable;
    /**
     * Left edge of the shine band inside the HP-type and other bars; each flashing draw moves it 2
     * pixels.
     */
    private static int flashOffsetA;
    private static int flashOffsetB;
    /**
     * Updates to wait before another nearby path node may be reported; it is set to 20 after each
     * send.
     */
    private int attackCooldown;
    private int pendingPosX;
    private int pendingPosY;
    private boolean pathActive;
    public static ObjectList targetList;
    /**
     * Radius in pixels, measured from an entity's mid-height, within which findTargetNear accepts
     * a candidate.
     */
    private int targetRange;
    /**
     * Event card animation: pvpSlide is how far the card has come down, pvpTicks counts its shown
     * time, pvpSpeed is pixels per update and pvpHold is the update count before it leaves.
     */
    private static int pvpSlide;
    private static int pvpTicks;
    private static int pvpSpeed;
    private static int pvpHold;
    public static ChatMessage pendingEvent;
    public static SpeechBubble activeAlert;
    public static SpeechBubble activeNotice;
    private static SpeechBubble activeBanner;
    /**
     * Single reusable centred message set by showBanner; messageBoxWidth is its text width plus 4.
     */
    private static SpeechBubble messageBox;
    private static int messageBoxWidth;
    /**
     * Frame counter value at the last time the banner icon advanced a frame.
     */
    private static int spinnerLastFrame;
    private static int bannerFrame;
    /**
     * Extra downward offset of the message box text. showBanner sets it to 20 and each
     * updateNotices lowers it by 2, so the text drops into place.
     */
    private static int bannerDrop;
    public static int leftIconX;
    public static int buttonRowY;
    private static int clockX;
    private static int clockY;
    public static int rightIconX;
    public static int rightIconY;
    public static boolean showHint;
    /**
     * Bounce offsets: clockSway moves the chat icon while messages are unread, and questSway moves
     * button 5 while Inventory.itemChanged is set.
     */
    private static Sway clockSway;
    private static Sway questSway;
    /**
     * Zone warning banner: warningState counts up from 0 while showing and is -1 when idle;
     * warningY is its vertical position and warningSpeed its rising-then-falling velocity.
     */
    private static int warningY;
    private static int warningSpeed;
    public static int warningState;
    public static int warningWidth;
    public static int notifyIcon;
    public static int notifyCount;
    private static int statusWidth;
    private static int statusHeight;
    public static String warningText;
    public static int pvpStyle;
    /**
     * Current left edge and speed of the target list sliding in from the right screen edge.
     */
    private static int listX;
    private static int listSpeed;
    /**
     * Updates the target list stays shown; tickPvpList lowers it below zero, and paintSidebar
     * keeps drawing the list until it passes -5.
     */
    public static int targetListTimer;
    public static ObjectList questList;
    /**
     * Horizontal shift of the quest list, from 0 (fully in) to 75 (hidden); slideStep is ±5 and
     * slideActive is true while it moves.
     */
    private byte slideOffset;
    private byte slideStep;
    private boolean slideActive;
    /**
     * Frame counter value and frame index for animated icons in the quest list.
     */
    private int iconTick;
    private int iconFrame;
    private static int messageTicks;

    static {
        // Runs when the class is first loaded, so the tables and queues exist before any static
        // method is called.
        Static.regClass(16);
        initClass();
    }

    /**
     * Allocates the position tables and queues and puts every tunable back to its starting value.
     * layoutScreen must run afterwards, since every position table here starts zeroed. mode starts
     * at 1 and is lowered to 0 by layoutScreen on devices without pointer events.
     */
    public static void initStatics() {
        slotPositions = new int[6][2];
        extraSlotPositions = new int[6][2];
        mirrorPositions = new int[6][2];
        movePositions = new int[4][2];
        buttonPositions = new int[6][2];
        otherSizes = new int[6][2];
        slideOffsets = new int[6][2];
        pvpPositions = new int[12][2];
        slotTypes = new int[]{1, 3, 5, 7, 9, 0};
        tileFrames = new short[][]{{1, 1}, {3, 1}, {1, 1}, {5, 1}, {0, 1}, {5, 1}, {2, 1}, {4, 1}, {2, 1}};
        moveRadius = 30;
        highlightTimer = 0;
        arcStart = 285;
        arcRadius = 50;
        slotSize = 28;
        sidebarTop = 50;
        // Default is tap-to-walk, which layoutPositions and updateLolPosition read when placing
        // slots and buttons.
        mode = 1;
        // -1 keeps paintTimers and tickAnimations from treating a centre icon as active.
        messageType = -1;
        touchActive = true;
        pvpQueue = new ObjectList((byte) 0);
        effectQueue = new ObjectList((byte) 0);
        notifyQueue = new ObjectList((byte) 0);
        floatQueue = new ObjectList((byte) 0);
        ownGauge = new Countdown();
        rivalGauge = new Countdown();
        sidebarLeftSide = false;
        showMiddleCard = true;
        short[][] elementIcons = {{227}, {228, 229}, {230, 231}, {232, 234}, {235, 236}, {237, 238}, {239, 240}, {241},
                {242}, {243, 244}};
        String[] elementNames = {"Cau su", "L\u1eeda", "B\u0103ng", "Kh\u00f3i", "C\u00e1t", "S\u00e9t",
                "Nham th\u1ea1ch", "Chim \u01b0ng", "B\u00e1o \u0111\u00f3m", "Ch\u1ea5n thi\u00ean"};
        tradeDelay = 0;
        slotSpacing = 17;
        spinnerIndex = -1;
        spinnerIdle = true;
        flagA = false;
        flagB = false;
        flashColorsA = new int[]{-1365437, -1161637, -104071, -1365437};
        flashColorsB = new int[]{-13983020, -13649947, -9712641, -13983020};
        dotCount = -1;
        messageWidth = 145;
        messageIconX = 5;
        messageHold = 0;
        blinkCounter = 0;
        blinkUp = true;
        colorTable = new int[][]{
                {-3145696, -11523546, -3107426},
                {-9591036, -14338047, -4269175},
                {-4979594, -11468235, -3172933},
                {-2131196, -11194622, -2307921},
                {-9466447, -16636335, -5192226},
                {-16559697, -16627423, -6175055},
                {-2051582, -11187943, -2305104},
                {-16469814, -16626343, -5386284},
                {-4258801, -11730426, -3166287},
                {-13105720, -15465912, -5595443}};
        flashOffsetA = 0;
        flashOffsetB = 0;
        targetList = new ObjectList((byte) 0);
        pvpSlide = 0;
        pvpTicks = 0;
        // With speed 6, a card slides in over a few updates, stays until pvpTicks reaches 100 and
        // then slides back out.
        pvpSpeed = 6;
        pvpHold = 100;
        pendingEvent = null;
        activeAlert = null;
        activeNotice = null;
        activeBanner = null;
        // Starts with empty text; showBanner later fills it and measures its width.
        messageBox = new SpeechBubble("", (byte) 10);
        messageBoxWidth = 0;
        spinnerLastFrame = 0;
        bannerFrame = 0;
        bannerDrop = 0;
        showHint = true;
        clockSway = new Sway();
        questSway = new Sway();
        warningY = 0;
        warningSpeed = 0;
        // A negative notifyCount hides the progress bar in paintTimers.
        notifyIcon = -1;
        notifyCount = -1;
        statusWidth = 60;
        statusHeight = 20;
        warningText = "";
        pvpStyle = 0;
        targetListTimer = 0;
        questList = new ObjectList((byte) 0);
        messageTicks = 0;
    }

    /**
     * Resets the shared state through initStatics; the static initializer calls it on class load.
     */
    public static void initClass() {
        Loader.addValue(15);
        initStatics();
    }

    /**
     * Sets the per-instance state. The static tables stay shared, so they are not touched here.
     */
    public PlayScreen() {
        int[] directionOrder = new int[4];
        directionOrder[0] = 2;
        directionOrder[2] = 3;
        directionOrder[3] = 1;
        pathDirection = 0;
        layoutOffset = 0;
        attackCooldown = 0;
        pathActive = false;
        short[] effectIds = {-1, 687, 688, 689, 690};
        String[] effectNames = new String[]{"causu 1", "lửa 1", "lửa 2", "băng 1", "băng 2", "khói 1", "khói 2", "cát 1", "cát 2", "sét 1", "sét 2", "nham 1", "nham 2", "chim 1", "báo 1", "chấn thiên 1", "chấn thiên 2", "dao 1", "dao 2", "sáp 2", "sáp 1", "kilo 1"};
        // Taps farther than 40 pixels from an entity's mid-height do not select it.
        targetRange = 40;
        // 75 means the quest list starts fully hidden.
        slideOffset = 75;
        iconTick = 0;
        iconFrame = 0;
    }

    /**
     * Computes the whole HUD geometry from the screen size and input type. On pointer devices it
     * also loads the pad, overlay and button images and places the buttons, including the
     * mode-dependent ones through updateLolPosition. It then calls updateSidebar, layoutPositions
     * and updateButtonY in that order, so slot positions see the final sidebarTop and the button
     * rows see the panel offset. For example, on a 240-pixel-wide screen with centerX 120, the
     * panel stays 120 wide, its left edge 60 is under 92, and so it moves to x 117, y 48 at the
     * right edge.
     */
    public final void layoutScreen() {

        if (!GameCanvas.hasPointerEvents) {
            // Keypad-only devices cannot tap to walk, so they fall back to mode 0 before any
            // mode-dependent layout runs.
            mode = 0;
        }

        moveSteps = 5;
        sidebarX = Screen.screenWidth - 56;

        panelRowHeight = 20;
        leftIconX = 38;

        rightIconX = Screen.screenWidth - 29;
        rightIconY = Screen.screenHeight - 170;

        if (!GameCanvas.hasPointerEvents) {
            leftIconX = 35;
        }

        buttonRowY = 50;
        panelWidth = 120;
        // Wider screens get a 140-pixel notice panel, which is the full width of barBackground.
        if (Screen.screenWidth > 330) {
            panelWidth = 140;
        }

        // Leaves room for the icon column on both sides plus 40 pixels. On a 200-pixel screen with
        // leftIconX 38 the cap is 200 - 76 - 40 = 84, which the next check raises back to 100.
        if (panelWidth > Screen.screenWidth - (leftIconX << 1) - 40) {
            panelWidth = Screen.screenWidth - (leftIconX << 1) - 40;
        }

        if (panelWidth < 100) {
            panelWidth = 100;
        }

        if (!GameCanvas.hasPointerEvents) {
            clockX = 5;
            clockY = 50;
        }

        if (Screen.screenWidth >= 320) {
            sidebarTop = 3;
            sidebarLeft = Screen.centerX - panelWidth / 2;
        } else {
            sidebarLeft = Screen.centerX - panelWidth / 2;
            sidebarTop = 3;
            // A centred panel that would start left of x 92 would overlap the left icon column, so
            // it is moved to the right edge and lowered to y 48.
            if (sidebarLeft < 92) {
                sidebarTop = 48;
                sidebarLeft = Screen.screenWidth - panelWidth - 3;
                sidebarLeftSide = true;
            }
        }

        if (GameCanvas.smallScreen) {
            layoutOffset = 10;
        }

        // updateButtonY at the end recomputes buttonRowY from the panel offset, so only the
        // sidebarTop shift made here carries through.
        buttonRowY -= layoutOffset;
        sidebarTop -= layoutOffset;
        bottomY = Screen.screenHeight - 50;
        if (GameCanvas.hasPointerEvents) {
            // Touch screens get 32-pixel slots and a pad centred 55 pixels in from the bottom-left
            // corner.
            slotSize = 32;
            baseX = 55;
            baseY = Screen.screenHeight - 55;
            moveImages = new ImageHolder[2];

            for (int index = 0; index < moveImages.length; ++index) {
                moveImages[index] = ImageHolder.loadFromResource("/point/move_" + index + ".png");
            }

            for (int index = 0; index < movePositions.length; ++index) {
                // For entries 0 and 1 the x offset is -moveRadius + 2·moveRadius·(index % 2),
                // giving -30 and +30 with a radius of 30, so x is 25 and 85 for baseX 55. Entries
                // 2 and 3 keep baseX and get the same ±30 applied to y.
                movePositions[index][0] = baseX + (index < 2 ? -moveRadius + (moveRadius << 1) * (index % 2) : 0);
                movePositions[index][1] = baseY + (index > 1 ? -moveRadius + (moveRadius << 1) * (index % 2) : 0);
            }

            fireImages = new ImageHolder[3];

            for (int index = 0; index < fireImages.length; ++index) {
                fireImages[index] = ImageHolder.loadFromResource("/point/fire_" + index + ".png");
            }

            // Starting corners. updateLolPosition rewrites buttons 2 and 3 for the current mode,
            // and updateButtonPositions and updateButtonY later adjust the left-edge and top
            // buttons.
            buttonPositions[0][0] = 3;
            buttonPositions[0][1] = 3;
            buttonPositions[1][0] = 4;
            buttonPositions[1][1] = 46;
            buttonPositions[2][0] = Screen.screenWidth - 30;
            buttonPositions[2][1] = Screen.screenHeight - 30;
            buttonPositions[3][0] = Screen.screenWidth - 30;
            buttonPositions[3][1] = Screen.screenHeight - 145;
            buttonPositions[4][0] = -2;
            buttonPositions[4][1] = Screen.screenHeight / 2 - 20;
            buttonPositions[5][0] = 66;
            buttonPositions[5][1] = 45;
            updateLolPosition();
            updateButtonPositions();
            otherImages = new ImageHolder[6];

            for (int index = 0; index < otherImages.length; ++index) {
                otherImages[index] = ImageHolder.loadFromResource("/point/other_" + index + ".png");
                // Button 0 uses a fixed 92x45 hit and draw size. The others take the image width
                // and half its height because each image holds a normal and a pressed frame
                // stacked vertically.
                if (index == 0) {
                    otherSizes[index][0] = 92;
                    otherSizes[index][1] = 45;
                } else {
                    otherSizes[index][0] = ImageHolder.scaledWidth(otherImages[index].image);
                    otherSizes[index][1] = ImageHolder.scaledHeight(otherImages[index].image) / 2;
                }
            }

            // Quick-menu sprites are loaded here, as 30x30 frames, because only pointer layouts
            // use that menu.
            MenuScreen2.sprites = new Animation[16];

            for (int index = 0; index < MenuScreen2.sprites.length; ++index) {
                MenuScreen2.sprites[index] = new Animation(ImageHolder.loadFromResource("/point/quick_" + index + ".png"), 30, 30);
            }

            MenuScreen2.background = ImageHolder.loadFromResource("/point/nenmenu.png");
            MenuScreen2.frame = ImageHolder.loadFromResource("/point/tamgiac.png");
        }

        updateSidebar();
        layoutPositions();
        updateButtonY();
    }

    /**
     * Resets the left-edge buttons and the chat icon to their default x, then pushes them right
     * when showTaiTho is set: button 4 by 32 pixels and the rest by 5.
     */
    public static void updateButtonPositions() {
        buttonPositions[4][0] = -2;
        buttonPositions[0][0] = 3;
        buttonPositions[5][0] = 66;
        leftIconX = 38;
        if (GameCanvas.showTaiTho) {
            buttonPositions[4][0] = 30;
            buttonPositions[0][0] = 8;
            buttonPositions[5][0] = 71;
            leftIconX = 43;
        }

    }

    /**
     * Places the panel drawn by paintLolPanel below the panel offset, centred, or at the right
     * edge on screens narrower than 280 pixels.
     */
    public static void updateSidebar() {
        lolX = Screen.centerX;
        lolY = 34 + GameData.panelOffset;
        if (Screen.screenWidth < 280) {
            lolX = Screen.screenWidth - 52;
            lolY = 72 + GameData.panelOffset;
        }

    }

    /**
     * Recomputes the top-row button y values from GameData.panelOffset, so it has to run again
     * whenever that offset changes; small screens move the icon row up by 10.
     */
    public static void updateButtonY() {
        buttonPositions[0][1] = 3 + GameData.panelOffset;
        buttonPositions[1][1] = 46 + GameData.panelOffset;
        buttonPositions[5][1] = 45 + GameData.panelOffset;
        buttonRowY = 50 + GameData.panelOffset;
        if (GameCanvas.smallScreen) {
            buttonRowY -= 10;
        }

    }

    /**
     * Draws the HUD for one frame: skill slots with their overlays, quick slots, the combo row,
     * menu buttons, buffs and the page-switch animation. It also advances the combo and page
     * animations, because their helpers step their counters while drawing. On pointer devices, a
     * quest list that is sliding in or fully shown replaces all of this for the frame.
     */
    public final void paint(GraphicsWrapper g) {
        if (GameCanvas.hasPointerEvents && slideOffset < 75 && questList != null && questList.size() > 0) {
            paintQuestList(g);
            return;
        }
        // The slot area is skipped when there is no session and while the session is in state 4.
        if (GameData.session != null && GameData.session.state != 4) {
            if (GameCanvas.hasPointerEvents && mode == 0) {
                g.drawImage(moveImages[0], baseX, baseY, 3);

                for (int direction = 0; direction < 4; ++direction) {
                    if (highlightTimer > 0 && directions[direction] == selectedTarget) {
                        paintMoveButton(g, direction);
                    }
                }
            }

            tradeDelay = 90;
            if (GameCanvas.worldMap.isCurrentRegion() && tradeDelay <= 0 && !Player.paused) {
                if (mode == 0 && GameCanvas.hasPointerEvents && GameData.target != null) {
                    if (UiKit.tradeIcon == null) {
                        UiKit.tradeIcon = ImageHolder.loadFromResource("/interface/icontrade.png");
                    } else {
                        g.drawImage(UiKit.tradeIcon, slotPositions[2][0], slotPositions[2][1], 3);
                    }
                }
            } else {
                if (tradeDelay > 0) {
                    --tradeDelay;
                }

                // Skill and quick slots are hidden for as long as GameData.shakeTimer is positive.
                if (GameData.shakeTimer <= 0) {
                    for (int slot = 0; slot < slotPositions.length; ++slot) {
                        // Slides the current page out during a page switch. For example, a slot at
                        // x 285 on a 320-wide screen with moveSteps 5 has an offset of 35·200/5 =
                        // 1400, so it moves 14 pixels at step 1 and 56 at step 4.
                        int x = slotPositions[slot][0] + slideOffsets[slot][0] * moveStep / 100;
                        int y = slotPositions[slot][1] + slideOffsets[slot][1] * moveStep / 100;
                        // Keypad devices show each slot's label while no page switch is running.
                        if (moveStep == 0 && !GameCanvas.hasPointerEvents) {
                            Fonts.fontPlain.drawText(g, slotTypes[slot] + "", slotPositions[slot][0] - slotSize / 2 + 9, slotPositions[slot][1], 0);
                        }

                        InventorySlot skillSlot = Player.skills[Player.page][slot];
                        boolean locked = false;
                        // Slot 2 is drawn locked when the world map reports the current region or
                        // when the session cannot attack the current target.
                        if (slot == 2 && (GameCanvas.worldMap.isCurrentRegion() ? 1 : !GameData.session.canAttack(GameData.target) ? 1 : 0) != 0) {
                            locked = true;
                        }

                        // While the player is paused, only empty slot frames are drawn.
                        if (Player.paused) {
                            g.drawImage(UiKit.slotFrame, x, y, 3);
                        } else if (GameCanvas.hasPointerEvents) {
                            int frame = 0;
                            if (highlightTimer > 0 && selectedTarget == slotTypes[slot]) {
                                frame = 1;
                            }

                            paintSlot(g, skillSlot, x, y, locked);
                            // The overlay is skipped while an unlocked slot item is cooling down,
                            // so the item's own cooldown drawing shows through.
                            if (skillSlot.item == null || skillSlot.item.cooldown == 0 || locked) {
                                if (slot == 2 && mode == 0) {
                                    g.drawRegion(fireImages[1], 0, frame * 50, 50, 50, 0, x, y, 3);
                                } else {
                                    g.drawRegion(fireImages[0], 0, frame * 50, 50, 50, 0, x, y, 3);
                                }
                            }
                        } else {
                            paintSlot(g, skillSlot, x, y, locked);
                            g.drawImage(UiKit.slotFrame, x, y, 3);
                        }
                    }

                    if (!GameCanvas.worldMap.isCurrentRegion() && GameCanvas.hasPointerEvents && GameData.showNames) {
                        for (int slot = 0; slot < extraSlotPositions.length; ++slot) {
                            int x = extraSlotPositions[slot][0];
                            int y = extraSlotPositions[slot][1];
                            if (GameCanvas.hasPointerEvents) {
                                int frame = 0;
                                // Quick slots highlight on selectedTarget slot + 200, the value
                                // update() sets when one is tapped.
                                if (highlightTimer > 0 && selectedTarget == slot + 200) {
                                    frame = 1;
                                }

                                InventorySlot quickSlot;
                                if ((quickSlot = Player.quickSlots[slot]) != null) {
                                    paintSlot(g, quickSlot, x, y, false);
                                    g.drawRegion(fireImages[2], 0, frame * 50, 50, 50, 0, x, y, 3);
                                }
                            }
                        }
                    }
                }

                // The combo row appears only while there are combo icons, the player is not paused
                // and the current region check is false.
                if (Player.comboIcons != null && Player.comboIcons.length > 0 && !Player.paused && !GameCanvas.worldMap.isCurrentRegion()) {
                    paintMoveAnimationHelper(g);
                }
            }
        }

        if (GameCanvas.hasPointerEvents) {
            for (int button = 0; button < buttonPositions.length; ++button) {
                // Button 0 is not drawn in this loop. Button 2 is shown outside the current region
                // or while tradeDelay is positive, and button 5 only when the session has a
                // companion; update() uses the same filter for taps.
                if (button != 0 && (button != 2 || !GameCanvas.worldMap.isCurrentRegion() || tradeDelay > 0) && (button != 5 || GameData.session.companion != null)) {
                    int frame = 0;
                    if (highlightTimer > 0 && selectedTarget == button + 100) {
                        frame = 1;
                    }

                    // Button 2 is also hidden while the session is in state 4.
                    if (GameData.session.state != 4 || button != 2) {
                        int x = buttonPositions[button][0];
                        int y = buttonPositions[button][1];
                        // While Inventory.itemChanged is set, button 5 bobs with questSway and
                        // shows a flag icon for 5 of every 10 frames.
                        if (button == 5 && Inventory.itemChanged) {
                            g.drawRegion(otherImages[button], 0, frame * otherSizes[button][1], otherSizes[button][0], otherSizes[button][1], 0, x, y + questSway.offset, 0);
                            if (GameCanvas.frameCounter % 10 < 5) {
                                g.drawImage(EventCard.flagIcon, x, y + 3 + questSway.offset, 0);
                            }
                        } else {
                            g.drawRegion(otherImages[button], 0, frame * otherSizes[button][1], otherSizes[button][0], otherSizes[button][1], 0, x, y, 0);
                        }
                    }
                }
            }
        }

        // Buffs are drawn only on the main game scene, and keypad devices also get the quest list
        // here.
        if (GameCanvas.mainScreen == GameCanvas.gameScene) {
            paintEquippedItems(g);
            if (!GameCanvas.hasPointerEvents) {
                paintQuestList(g);
            }
        }

        if (moveStep > 0) {
            paintMoveAnimation(g);
        }

    }

    /**
     * Draws up to the first null entry of badgeList, each badge with its quantity. When spectating
     * they form a row 28 pixels apart under the button row; otherwise they form a column 12 pixels
     * apart near the top left.
     */
    public static void paintMoveHelper(GraphicsWrapper g) {
        if (badgeList == null) {
            return;
        }
        int top = 9 + GameData.panelOffset;
        if (GameData.spectating) {
            int y = buttonRowY + 22 + GameData.panelOffset;

            for (int index = 0; index < badgeList.length; ++index) {
                if (badgeList[index] == null) {
                    return;
                }
                g.drawImage(UiKit.badgeFrame, 22 + index * 28, y, 3);
                badgeList[index].drawCompact(g, 12 + index * 28, y, 11, 0);
                UiKit.drawText(g, badgeList[index].quantity + "", 25 + index * 28, y - 5, 2, badgeList[index].color);
            }
            return;
        }
        for (int index = 0; index < badgeList.length; ++index) {
            if (badgeList[index] == null) {
                return;
            }
            g.drawImage(UiKit.badgeFrame, 112, top + 12 * index, 3);
            badgeList[index].drawCompact(g, 102, top + 12 * index, 11, 0);
            UiKit.drawText(g, badgeList[index].quantity + "", 115, top + 12 * index - 5, 2, badgeList[index].color);
        }
    }

    /**
     * Cuts the pressed arrow for one pad direction out of moveImages[1] and draws it at that
     * arrow's centre: 38x34 pieces for left and right, 34x38 pieces for up and down.
     */
    public static void paintMoveButton(GraphicsWrapper g, int direction) {
        if (direction == 0) {
            g.drawRegion(moveImages[1], 0, 34, 38, 34, 0, movePositions[direction][0], movePositions[direction][1], 3);
        } else if (direction == 1) {
            g.drawRegion(moveImages[1], 63, 34, 38, 34, 0, movePositions[direction][0], movePositions[direction][1], 3);
        } else if (direction == 2) {
            g.drawRegion(moveImages[1], 34, 0, 34, 38, 0, movePositions[direction][0], movePositions[direction][1], 3);
        } else if (direction == 3) {
            g.drawRegion(moveImages[1], 34, 63, 34, 38, 0, movePositions[direction][0], movePositions[direction][1], 3);
        }

    }

    /**
     * Draws a side panel for each entity with side 1 (left column) or side 2 (right column,
     * mirrored bars), placed in rows 30 pixels apart by panelIndex. The avatar border is loaded on
     * the first call and only drawn from the next call on.
     */
    public static void paintPlayerPanels(GraphicsWrapper g) {
        int rightX = Screen.screenWidth - 20;

        for (int index = 0; index < GameData.entities.size(); ++index) {
            Character2 member;
            if ((member = (Character2) GameData.entities.get(index)).side == 1) {
                drawBar(g, (byte) 1, member.hp, member.maxHp, 27, 15 + member.panelIndex * 30 - 8, 0, 9, 66, 0, false, member.hpLoss, false, 0);
                drawBar(g, (byte) 2, member.mp, member.maxMp, 27, 15 + member.panelIndex * 30 + 11 - 8, 0, 9, 66, 0, false, 0, false, 0);
                if (UiKit.avatarBorder == null) {
                    UiKit.avatarBorder = new Animation(ImageHolder.loadFromResource("/interface/border.png"), 26, 26);
                } else {
                    UiKit.avatarBorder.drawFrame(0, 18, 15 + member.panelIndex * 30 + 2, 0, 3, g);
                }

                member.drawAvatar(g, 18, 15 + member.panelIndex * 30 - 2, 2);
                Fonts.fontSmall.drawText(g, member.level + "", 26, 15 + member.panelIndex * 30 + 2, 2);
            } else if (member.side == 2) {
                drawBar(g, (byte) 1, member.hp, member.maxHp, rightX - 7 - 66, 15 + member.panelIndex * 30 - 8, 0, 9, 66, 0, true, member.hpLoss, false, 0);
                drawBar(g, (byte) 2, member.mp, member.maxMp, rightX - 7 - 66, 15 + member.panelIndex * 30 + 11 - 8, 0, 9, 66, 0, true, 0, false, 0);
                if (UiKit.avatarBorder == null) {
                    UiKit.avatarBorder = new Animation(ImageHolder.loadFromResource("/interface/border.png"), 26, 26);
                } else {
                    UiKit.avatarBorder.drawFrame(0, rightX + 2, 15 + member.panelIndex * 30 + 2, 0, 3, g);
                }

                member.drawAvatar(g, rightX + 2, 15 + member.panelIndex * 30 - 2, 0);
                Fonts.fontSmall.drawText(g, member.level + "", rightX - 6, 15 + member.panelIndex * 30 + 2, 2);
            }
        }

    }

    // Combo row: flashing fill-in, reveal, then per-step highlight
    private static void paintMoveAnimationHelper(GraphicsWrapper g) {
        short[] icons;
        // Every phase below places slot i at pvpCenterX + i·s - (count/2)·s - (count%2)·s/2 + s/2
        // so the row is centred. With count 3, s 17 and centre 160, the three slots land at 143,
        // 160 and 177.
        int count = (icons = Player.comboIcons).length;
        int spacing = slotSpacing;
        int y = pvpRowY;
        // In timer mode the row moves down one slot height to clear the status display.
        if (isTimerMode()) {
            y += slotSpacing;
        }

        // Fill-in phase: spinnerIndex grows by one per frame, slots up to it blink red on 2 of
        // every 4 ticks, and after count + 6 frames the whole combo is cleared and the row
        // disappears.
        if (!spinnerIdle) {
            for (int index = 0; index < count; ++index) {
                int x = pvpCenterX + index * spacing - count / 2 * spacing - count % 2 * spacing / 2 + spacing / 2;
                // The first and last slots take the left and right end-cap frames from
                // UiKit.comboSlots, and the middle slots take the centre frame.
                int sourceX = slotSpacing;
                if (index == 0) {
                    sourceX = 0;
                } else if (index == count - 1) {
                    sourceX = slotSpacing << 1;
                }

                g.drawRegion(UiKit.comboSlots, sourceX, 0, slotSpacing, slotSpacing, 0, x - slotSpacing / 2, y - slotSpacing / 2, 0);
                if (index <= spinnerIndex && spinnerTick % 4 < 2) {
                    g.setColor(-1891261);
                    g.fillRect(x - slotSpacing / 2 + 2, y - slotSpacing / 2 + 2, slotSpacing - 4, slotSpacing - 4);
                }
            }

            ++spinnerTick;
            if (spinnerIndex < count) {
                ++spinnerIndex;
            }

            if (spinnerTick >= count + 6) {
                spinnerTick = 0;
                spinnerIndex = -1;
                spinnerIdle = true;
                Player.comboIcons = null;
                Player.comboStep = -1;
            }
            return;
        }

        // Reveal phase: a white box sweeps one slot per frame and icons appear behind it, ending
        // once spinnerIndex passes count.
        if (spinnerSteps > 0) {
            --spinnerSteps;

            for (int index = 0; index < count; ++index) {
                int x = pvpCenterX + index * spacing - count / 2 * spacing - count % 2 * spacing / 2 + spacing / 2;
                int sourceX = slotSpacing;
                if (index == 0) {
                    sourceX = 0;
                } else if (index == count - 1) {
                    sourceX = slotSpacing << 1;
                }

                g.drawRegion(UiKit.comboSlots, sourceX, 0, slotSpacing, slotSpacing, 0, x - slotSpacing / 2, y - slotSpacing / 2, 0);
                if (index == spinnerIndex) {
                    g.setColor(-1);
                    g.fillRect(x - slotSpacing / 2, y - slotSpacing / 2, slotSpacing, slotSpacing);
                }

                if (index < spinnerIndex) {
                    Equipment.drawIconById(g, x, y, icons[index], (byte) 0);
                }
            }

            if (++spinnerIndex > count) {
                spinnerSteps = 0;
                spinnerIndex = -1;
            }
            return;
        }

        // Steady phase: icons are drawn, completed steps up to Player.comboStep get the done mark
        // and the next step gets the pointer.
        for (int index = 0; index < count; ++index) {
            int x = pvpCenterX + index * spacing - count / 2 * spacing - count % 2 * spacing / 2 + spacing / 2;
            int sourceX = slotSpacing;
            if (index == 0) {
                sourceX = 0;
            } else if (index == count - 1) {
                sourceX = slotSpacing << 1;
            }

            g.drawRegion(UiKit.comboSlots, sourceX, 0, slotSpacing, slotSpacing, 0, x - slotSpacing / 2, y - slotSpacing / 2, 0);
            if (index == spinnerIndex) {
                // The flash on spinnerIndex plays four frames, two draws each, then clears itself
                // after eight draws.
                UiKit.comboFlash.drawFrame(spinnerStep / 2, x, y, 0, 3, g);
                if (++spinnerStep / 2 >= 4) {
                    spinnerIndex = -1;
                    spinnerStep = 0;
                }
            } else {
                Equipment.drawIconById(g, x, y, icons[index], (byte) 0);
                if (index <= Player.comboStep) {
                    g.drawRegion(UiKit.comboDone, 0, 0, slotSpacing, slotSpacing, 0, x - slotSpacing / 2, y - slotSpacing / 2, 0);
                }

                if (index == Player.comboStep + 1) {
                    g.drawImage(UiKit.comboNext, x, y, 3);
                }
            }
        }
    }

    /**
     * Draws the incoming page moving from its mirrored start point back toward the slot positions,
     * while paint slides the current page out by the same amount. moveStep goes up by one per
     * call; when it reaches moveSteps it returns to 0 and Player.page flips between 0 and 1. With
     * moveSteps 5, the animation runs for steps 1 to 4.
     */
    private void paintMoveAnimation(GraphicsWrapper g) {
        for (int slot = 0; slot < slotPositions.length; ++slot) {
            int x = mirrorPositions[slot][0] - slideOffsets[slot][0] * moveStep / 100;
            int y = mirrorPositions[slot][1] - slideOffsets[slot][1] * moveStep / 100;
            InventorySlot skillSlot = Player.skills[Player.page][slot];
            if (GameCanvas.hasPointerEvents) {
                int frame = 0;
                if (highlightTimer > 0 && selectedTarget == slotTypes[slot]) {
                    frame = 1;
                }

                paintSlot(g, skillSlot, x, y, false);
                if (skillSlot.item == null || skillSlot.item.cooldown == 0) {
                    if (slot == 2 && mode == 0) {
                        g.drawRegion(fireImages[1], 0, frame * 50, 50, 50, 0, x, y, 3);
                    } else {
                        g.drawRegion(fireImages[0], 0, frame * 50, 50, 50, 0, x, y, 3);
                    }
                }
            } else {
                paintSlot(g, skillSlot, x, y, false);
                g.drawImage(UiKit.slotFrame, x, y, 3);
            }
        }

        ++moveStep;
        if (moveStep >= moveSteps) {
            moveStep = 0;
            Player.page = (byte) (Player.page == 0 ? 1 : 0);
        }

    }

    /**
     * Draws one slot's contents. A locked slot shows only the lock frame, bobbing 0 to 2 pixels
     * with frameCounter / 5 % 3. Otherwise the item, or the entity, is drawn, then the buff
     * overlay for its icon id, or for -1 when the slot is empty.
     */
    private static void paintSlot(GraphicsWrapper g, InventorySlot slot, int x, int y, boolean locked) {
        if (locked) {
            UiKit.lockedSlot.drawFrame(2, x, y - 2 + GameCanvas.frameCounter / 5 % 3, 0, 3, g);
            return;
        }
        if (slot.item != null) {
            slot.item.draw(g, x, y, slot.item.cooldown);
        } else if (slot.entity != null) {
            slot.entity.drawCompact(g, x, y, 20, 0);
        }

        // An empty slot still asks BuffIcon for id -1.
        BuffIcon.obtain(slot.item != null ? slot.item.iconId : (slot.entity != null ? slot.entity.id : -1)).draw(g, x - 10, y - 10, 20);
    }

    /**
     * Draws the player card: optional frame and class icon, HP and MP bars, a level line and a
     * 65-pixel EXP strip. At level 100 it shows rebirth values and altIcon instead. Percents are
     * stored in tenths, so level 20 with expPercent 537 reads "20 + 53,7%" and fills 53·65/100 =
     * 34 pixels. Without a frame the card moves 19 pixels left.
     */
    public static void paintCharacterCard(GraphicsWrapper g, int x, int y, boolean withFrame, Fonts font) {
        if (GameCanvas.showTaiTho) {
            x += 5;
        }

        ImageHolder icon;
        if (GameData.session.level == 100) {
            icon = altIcon;
        } else {
            icon = defaultIcon;
        }

        if (withFrame) {
            // Map mode 7 on the game scene uses a separate card image, loaded the first time it is
            // needed.
            if (GameCanvas.mainScreen == GameCanvas.gameScene && MapState.modeB == 7) {
                if (newsIcon == null) {
                    newsIcon = ImageLoader.loadImage("/infonew.png");
                }

                g.drawImage(newsIcon, x, y, 0);
            } else if (!GameCanvas.lowGraphic) {
                g.drawImage(infoBackground, x, y, 0);
                g.drawImage(infoIcon, x + 3, y + 20, 0);
                g.drawRegion(infoIcon, 0, 0, 23, 23, 3, x + 66, y + 2, 0);
            } else {
                g.setColor(-530490);
                g.fillRect(x + 2, y, 88, 45);
            }

            g.drawImage(icon, x + 7, y + 7, 0);
            y += 7;
        } else {
            x -= 19;
        }

        // flagA and flagB come from paintEquippedItems and make the bars flash while a matching
        // buff is active.
        drawBar(g, (byte) 1, GameData.session.hp, GameData.session.maxHp, x + 18, y, 0, 9, 66, 0, false, GameData.session.hpLoss, flagA, GameData.session.hpStyle);
        y += 11;
        drawBar(g, (byte) 2, GameData.session.mp, GameData.session.maxMp, x + 18, y, 0, 9, 66, 0, false, 0, flagB, 0);
        y += 8;
        int expWidth;
        if (GameData.session.level == 100) {
            font.drawText(g, GameData.session.rebirthLevel + " + " + GameData.session.rebirthPercent / 10 + "," + GameData.session.rebirthPercent % 10 + "%", x + 20, y, 0);
            y += 10;
            expWidth = GameData.session.rebirthPercent / 10 * 65 / 100;
        } else {
            font.drawText(g, GameData.session.level + " + " + GameData.session.expPercent / 10 + "," + GameData.session.expPercent % 10 + "%", x + 20, y, 0);
            y += 10;
            expWidth = GameData.session.expPercent / 10 * 65 / 100;
        }

        // Percents over 100 would overrun the strip, so the width is capped at 65.
        if (expWidth > 65) {
            expWidth = 65;
        }

        g.setColor(-15519213);
        g.fillRect(x + 18, y, 65, 2);
        if (expWidth > 0) {
            g.setColor(-13263058);
            g.fillRect(x + 18, y, expWidth, 2);
        }

        // Four white ticks every 13 pixels split the 65-pixel strip into five parts.
        for (int tick = 1; tick < 5; ++tick) {
            g.setColor(-1);
            g.fillRect(x + 18 + tick * 13, y, 1, 2);
        }

    }

    /**
     * Draws a 320-pixel one-line status strip: icon and HP bar, icon and MP bar, then the three
     * currency counts 165 pixels in, laid out like paintEnergyRow.
     */
    public static void paintCharacterStrip(GraphicsWrapper g, int x, int y) {
        ImageHolder icon;
        if (GameData.session.level == 100) {
            icon = altIcon;
        } else {
            icon = defaultIcon;
        }

        UiKit.drawFrame(g, x, y, 320, 15, (byte) 1, 4);
        g.drawRegion(icon, 0, 0, 10, 11, 0, x + 8, y + 9, 3);
        drawBar(g, (byte) 1, GameData.session.hp, GameData.session.maxHp, x + 15, y + 3, 0, 9, 66, 0, false, GameData.session.hpLoss, flagA, GameData.session.hpStyle);
        g.drawRegion(icon, 0, 11, 10, 11, 0, x + 17 + 70, y + 9, 3);
        drawBar(g, (byte) 2, GameData.session.mp, GameData.session.maxMp, x + 15 + 10 + 70, y + 3, 0, 9, 66, 0, false, 0, flagB, 0);
        x += 165;
        y += 7;
        UiKit.currencyIcons.drawFrame(0, x + messageIconX + UiKit.currencyIcons.frameWidth / 2 - 3, y, 0, 3, g);
        UiKit.currencyIcons.drawFrame(1, x + messageIconX + UiKit.currencyIcons.frameWidth / 2 + 45, y, 0, 3, g);
        UiKit.currencyIcons.drawFrame(7, x + messageIconX + UiKit.currencyIcons.frameWidth / 2 + 90, y, 0, 3, g);
        if (GameData.session != null) {
            Fonts.fontGold.drawText(g, " " + UiKit.formatCount(Player.gold), x + messageIconX + UiKit.currencyIcons.frameWidth - 4, y - 5, 0);
            Fonts.fontRuby.drawText(g, " " + UiKit.formatDecimal((long) GameData.session.ruby), x + messageIconX + UiKit.currencyIcons.frameWidth + 45, y - 5, 0);
            Fonts.fontGem.drawText(g, " " + UiKit.formatCount((long) GameData.session.gems), x + messageIconX + UiKit.currencyIcons.frameWidth + 91, y - 5, 0);
        }

    }

    /**
     * Draws the PvP duel header with the shared timer in the middle, the left fighter's bars on
     * the left and the right fighter's mirrored on the right. The first call only loads the bar
     * images and returns, so the header appears from the next frame on. Level 100 fighters use bar
     * type 96 and show rebirth level.
     */
    public static void paintTargetInfo(GraphicsWrapper g, Character2 left, Character2 right) {
        int centerX = Screen.centerX;
        if (pvpBars == null) {
            loadPvpIcons();
            return;
        }
        g.drawImage(pvpBars[0], centerX - 84, 30, 3);
        g.drawRegion(pvpBars[0], 0, 0, 129, 40, 2, centerX + 84, 30, 3);
        g.drawImage(pvpBars[4], centerX, 18, 3);
        ownGauge.paintTimer(g, Fonts.fontCenter, centerX + 1, 13);
        if (left != null) {
            drawBar(g, left.level == 100 ? (byte) 96 : (byte) 98, left.hp, left.maxHp, centerX - 110, 14, 0, 9, 87, 0, false, left.hpLoss, true, 0);
            drawBar(g, (byte) 97, left.mp, left.maxMp, centerX - 112 + 5, 28, 0, 9, 50, 4, false, 0, true, 0);
            left.drawAvatar(g, centerX - 130, 26, 2);
            if (left.level < 100) {
                UiKit.drawTextStyled(g, String.valueOf(left.level), centerX - 116, 36, (byte) 0);
            } else {
                UiKit.drawTextStyled(g, String.valueOf(left.rebirthLevel), centerX - 115, 36, (byte) 5);
            }
        }

        if (right != null) {
            drawBar(g, right.level == 100 ? (byte) 96 : (byte) 98, right.hp, right.maxHp, centerX + 24, 14, 0, 9, 87, 0, true, right.hpLoss, true, 0);
            drawBar(g, (byte) 97, right.mp, right.maxMp, centerX + 57, 28, 0, 9, 50, 4, true, 0, true, 0);
            right.drawAvatar(g, centerX + 130, 26, 0);
            if (right.level < 100) {
                UiKit.drawTextStyled(g, String.valueOf(right.level), centerX + 116, 36, (byte) 0);
            } else {
                UiKit.drawTextStyled(g, String.valueOf(right.rebirthLevel), centerX + 117, 36, (byte) 5);
            }
        }

        // Dot d sits 9 + 8d pixels from the centre. Filled dots for scoreA use the image row at 14
        // and for scoreB the row at 7; which side each score goes to depends on whether the left
        // fighter's team is 4.
        if (dotCount > 0 && left != null && right != null) {
            for (int dot = 1; dot <= dotCount; ++dot) {
                if (left.team == 4) {
                    g.drawRegion(pvpBars[3], 0, ownGauge.scoreA >= dot ? 14 : 0, 7, 7, 0, centerX - 9 - (dot << 3), 30, 3);
                    g.drawRegion(pvpBars[3], 0, ownGauge.scoreB >= dot ? 7 : 0, 7, 7, 0, centerX + 9 + (dot << 3), 30, 3);
                } else {
                    g.drawRegion(pvpBars[3], 0, ownGauge.scoreA >= dot ? 14 : 0, 7, 7, 0, centerX + 9 + (dot << 3), 30, 3);
                    g.drawRegion(pvpBars[3], 0, ownGauge.scoreB >= dot ? 7 : 0, 7, 7, 0, centerX - 9 - (dot << 3), 30, 3);
                }
            }
        }
    }

    /**
     * Loads the five PvP bar images. drawBar needs entries 1 and 2 for types 96 to 98, and entries
     * 0, 3 and 4 frame the header.
     */
    public static void loadPvpIcons() {
        pvpBars = new ImageHolder[5];

        for (int index = 0; index < pvpBars.length; ++index) {
            pvpBars[index] = ImageHolder.loadFromResource("/interface/pvpnew" + index + ".png");
        }

    }

    /**
     * Draws a currency row (rowType 0) or bonus row (rowType 1), skipping it once it is fully
     * above the screen unless pinned. It then moves the shared slide: while messageHold lasts,
     * messageOffset moves down 5 per call to 0, otherwise up 3 per call to -25. From -25 a hold
     * brings the row fully down in 5 calls.
     */
    public static void paintEnergyRow(GraphicsWrapper g, int x, int y, boolean pinned, int rowType) {
        if (rowType == 0) {
            if (pinned || y + messageOffset + 18 > 0) {
                int rowTop = y + messageOffset;
                if (pinned) {
                    rowTop = y;
                }

                UiKit.drawFrame(g, x, rowTop, messageWidth, 18, (byte) 1, 4);
                rowTop += 9;
                UiKit.currencyIcons.drawFrame(0, x + messageIconX + UiKit.currencyIcons.frameWidth / 2 - 3, rowTop, 0, 3, g);
                UiKit.currencyIcons.drawFrame(1, x + messageIconX + UiKit.currencyIcons.frameWidth / 2 + 45, rowTop, 0, 3, g);
                UiKit.currencyIcons.drawFrame(7, x + messageIconX + UiKit.currencyIcons.frameWidth / 2 + 90, rowTop, 0, 3, g);
                if (GameData.session != null) {
                    Fonts.fontGold.drawText(g, " " + UiKit.formatCount(Player.gold), x + messageIconX + UiKit.currencyIcons.frameWidth - 4, rowTop - 5, 0);
                    Fonts.fontRuby.drawText(g, " " + UiKit.formatDecimal((long) GameData.session.ruby), x + messageIconX + UiKit.currencyIcons.frameWidth + 45, rowTop - 5, 0);
                    Fonts.fontGem.drawText(g, " " + UiKit.formatCount((long) GameData.session.gems), x + messageIconX + UiKit.currencyIcons.frameWidth + 91, rowTop - 5, 0);
                }
            }
        } else if (rowType == 1 && (pinned || y + messageOffset + 18 > 0)) {
            int rowTop = y + messageOffset;
            if (pinned) {
                rowTop = y;
            }

            UiKit.drawFrame(g, x, rowTop, messageWidth, 18, (byte) 1, 3);
            rowTop += 9;
            UiKit.currencyIcons.drawFrame(2, x + messageIconX + UiKit.currencyIcons.frameWidth / 2, rowTop, 0, 3, g);
            UiKit.currencyIcons.drawFrame(3, x + messageIconX + UiKit.currencyIcons.frameWidth / 2 + 45, rowTop, 0, 3, g);
            UiKit.currencyIcons.drawFrame(4, x + messageIconX + UiKit.currencyIcons.frameWidth / 2 + 93, rowTop, 0, 3, g);
            if (GameData.session != null) {
                Fonts.fontGold.drawText(g, " " + Player.bonusA, x + messageIconX + UiKit.currencyIcons.frameWidth, rowTop - 5, 0);
                Fonts.fontGold.drawText(g, " " + Player.bonusB, x + messageIconX + UiKit.currencyIcons.frameWidth + 45, rowTop - 5, 0);
                Fonts.fontGold.drawText(g, " " + Player.bonusC, x + messageIconX + UiKit.currencyIcons.frameWidth + 93, rowTop - 5, 0);
            }
        }

        if (messageHold > 0) {
            --messageHold;
            if (messageOffset < 0 && (messageOffset += 5) > 0) {
                messageOffset = 0;
            }
        } else if (messageOffset > -25 && (messageOffset -= 3) < -25) {
            messageOffset = -25;
        }

    }

    /**
     * Draws up to ten active buffs from pvpQueue into consecutive pvpPositions spots. On the way
     * it rebuilds flagA and flagB, which the character card passes to drawBar as flash for the HP
     * and MP bars. Category 4 buffs get an overlay, category 9 buffs get a seconds countdown, and
     * other categories are skipped without using a spot.
     */
    private static void paintEquippedItems(GraphicsWrapper g) {
        flagA = false;
        flagB = false;
        int shown = 0;

        for (int index = 0; index < pvpQueue.size(); ++index) {
            InventoryItem buff;
            // A buff counts only while its BuffIcon still has time remaining; later entries past
            // the tenth are ignored.
            if (index < 10 && (buff = (InventoryItem) pvpQueue.get(index)) != null && BuffIcon.obtain(buff.id).remaining > 0) {
                if (buff.category == 4) {
                    if (buff.effectType == 1) {
                        flagA = true;
                    }

                    if (buff.effectType == 2) {
                        flagB = true;
                    }

                    buff.drawCompact(g, pvpPositions[shown][0], pvpPositions[shown][1] - 4, 20, -4);
                    BuffIcon.obtain(buff.id).draw(g, pvpPositions[shown][0] - 10, pvpPositions[shown][1] - 10 - 4, 20);
                } else if (buff.category == 9) {
                    buff.drawCompact(g, pvpPositions[shown][0], pvpPositions[shown][1] - 4, 20, 0);
                    g.drawImage(UiKit.badgeFrame, pvpPositions[shown][0], pvpPositions[shown][1] + 10, 3);
                    BuffIcon icon = BuffIcon.obtain(buff.id);
                    int x = pvpPositions[shown][0] - 11;
                    int y = pvpPositions[shown][1] - 1;
                    byte color = buff.color;
                    int seconds;
                    String label;
                    // remaining is in milliseconds: 2500 shows "2", and 700 shows "0.7" by keeping
                    // the tenths digit.
                    if ((seconds = icon.remaining / 1000) == 0) {
                        label = "0." + icon.remaining % 1000 / 100;
                    } else {
                        label = String.valueOf(seconds);
                    }

                    UiKit.fontForColor(color).drawText(g, label, x + 11, y + 11 - 5, 2);
                }

                ++shown;
            }
        }

    }

    /**
     * Draws an arrow above the selected target when it is of type 2 or higher, isOnScreen() is
     * false and hideMarker is not set. A one-frame arrow bobs up to 4 pixels with frameCounter %
     * 5. A multi-frame arrow steps its frame every third frame, first forward to the last frame
     * and then back to 0.
     */
    public static void paintTargetMarker(GraphicsWrapper g) {
        if (GameData.target != null && GameData.target.type != 0 && GameData.target.type != 1 && !GameData.target.isOnScreen() && !GameData.target.hideMarker) {
            Character2 target = GameData.target;
            if (UiKit.targetArrow.frameCount == 1) {
                g.drawImage(UiKit.targetArrow.image, target.x, target.y - target.height - target.jumpOffset - target.floatOffset - GameCanvas.frameCounter % 5, 3);
                return;
            }
            if (blinkUp) {
                if (GameCanvas.frameCounter % 3 == 0) {
                    ++blinkCounter;
                }

                if (blinkCounter >= UiKit.targetArrow.frameCount - 1) {
                    blinkUp = false;
                }
            } else {
                if (GameCanvas.frameCounter % 3 == 0) {
                    --blinkCounter;
                }

                if (blinkCounter <= 0) {
                    blinkUp = true;
                }
            }

            UiKit.targetArrow.drawFrame(blinkCounter, target.x, target.y - target.height - target.jumpOffset - target.floatOffset - 3, 0, 3, g);
        }

    }

    /**
     * Draws the target's info panel at the top right when it has a name or is of kind 99, moving 5
     * pixels further left when showTaiTho is set.
     */
    public static void paintTrade(GraphicsWrapper g) {
        if (GameData.target != null && !GameData.target.isOnScreen() && (GameData.target.name.length() > 0 || GameData.target.getKind() == 99)) {
            int x = sidebarX - 2;
            if (GameCanvas.showTaiTho) {
                x -= 5;
            }

            int y = 4 + GameData.panelOffset;
            GameData.target.drawInfo(g, x, y);
        }

    }

    /**
     * Draws a value bar of the given width and height and its label. type picks the colours (or
     * the PvP images for 96 to 98), mirrored grows the fill from the right, pending adds a shadow
     * strip, flash adds a moving shine, style chooses the colorTable row for 102, 104 and 106, and
     * textMode chooses the label form. For example, value 30 of max 60 at width 66 fills 33
     * pixels.
     */
    public static void drawBar(GraphicsWrapper g, byte type, int value, int max, int x, int y, int textOffset, int height, int width, int textMode, boolean mirrored, int pending, boolean flash, int style) {
        int shown = value;
        if (textMode == 1) {
            // In text mode 1 the fill uses value / 10 while the label still formats the full
            // value.
            shown = value / 10;
        }

        int fillColor = -3145696;
        int backColor = -11325920;
        // Negative types use the HP colours, or the MP colours when the magnitude is 2, and always
        // fill from the left.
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
                // Type 103 also gets a one-pixel border around the bar.
                g.setColor(-16755238);
                g.fillRect(x - 1, y - 1, width + 2, height + 2);
            } else if (type == 98 || type == 97 || type == 96) {
                fillColor = -10561537;
                backColor = -13848338;
            }
        } else {
            int row;
            // A style whose tens digit falls outside the table uses row 0.
            if ((row = style / 10) < 0 || row >= colorTable.length) {
                row = 0;
            }

            // Below a tenth of max the fill blinks to the third colour on 2 of every 5 frames.
            if (value < max / 10 && GameCanvas.frameCounter % 5 < 2) {
                fillColor = colorTable[row][2];
            } else {
                fillColor = colorTable[row][0];
            }

            backColor = colorTable[row][1];
        }

        // Types 96-98 are drawn from the pvp bar images instead of filled rectangles
        if (type != 98 && type != 97 && type != 96) {
            g.setColor(backColor);
            g.fillRect(x, y, width, height);
        }

        if (max > 0 && shown > 0) {
            int fill;
            // For max over a million both sides are divided by 1000 first so the product stays
            // inside int. Value 40,000,000 of 50,000,000 at width 66 gives 40000·66/50000 = 52,
            // whereas 40,000,000·66 would overflow.
            if (max > 1000000) {
                fill = shown / 1000 * width / (max / 1000);
            } else {
                fill = shown * width / max;
            }

            // Any positive value shows at least one pixel, and the fill never passes the bar
            // width.
            if (fill <= 0) {
                fill = 1;
            } else if (fill > width) {
                fill = width;
            }

            // The pending strip is drawn before the fill, so it is visible only where pending
            // reaches past the current value.
            if (pending > 0) {
                int pendingFill;
                if (max > 1000000) {
                    pendingFill = pending / 1000 * width / (max / 1000);
                } else {
                    pendingFill = pending * width / max;
                }

                if (pendingFill <= 0) {
                    pendingFill = 1;
                } else if (pendingFill > width) {
                    pendingFill = width;
                }

                if (type != 98 && type != 97 && type != 96) {
                    g.setColor(0);
                    if (!mirrored) {
                        g.fillRect(x, y, pendingFill, height);
                    } else {
                        g.fillRect(x + width - pendingFill, y, pendingFill, height);
                    }
                } else if ((type == 98 || type == 96) && pendingFill > 0) {
                    if (!mirrored) {
                        g.drawRegion(pvpBars[1], 0, height + height, pendingFill, height, 0, x, y, 0);
                    } else {
                        g.drawRegion(pvpBars[1], 0, height + height, pendingFill, height, 2, x + (width - pendingFill), y, 0);
                    }
                }
            }

            g.setColor(fillColor);
            if (type != 98 && type != 97 && type != 96) {
                if (type < 0) {
                    g.fillRect(x, y, fill, height);
                } else {
                    if (!mirrored) {
                        g.fillRect(x, y, fill, height);
                    } else {
                        g.fillRect(x + width - fill, y, fill, height);
                    }

                    if (type == 106) {
                        g.setColor(-656556);
                        if (!mirrored) {
                            g.fillRect(x, y, fill, 1);
                        } else {
                            g.fillRect(x + width - fill, y, fill, 1);
                        }
                    }
                }

                // The shine is four bands 2, 2, 2 and 1 pixels wide (7 in all). It moves 2 pixels
                // per draw and is drawn only while it lies inside the fill. Once offset + 8 would
                // pass the width it restarts at 0; for width 66 that happens at offset 60.
                if (flash && shown > flashColorsA.length << 1) {
                    if (type == 1) {
                        if (flashOffsetA + (flashColorsA.length << 1) - 1 <= fill) {
                            for (int band = 0; band < flashColorsA.length; ++band) {
                                g.setColor(flashColorsA[band]);
                                int bandWidth = 2;
                                if (band == flashColorsA.length - 1) {
                                    bandWidth = 1;
                                }

                                g.fillRect(x + (band << 1) + flashOffsetA, y, bandWidth, height);
                            }
                        }

                        if ((flashOffsetA += 2) + (flashColorsA.length << 1) > width) {
                            flashOffsetA = 0;
                        }
                    } else {
                        if (flashOffsetB + (flashColorsB.length << 1) - 1 <= fill) {
                            for (int band = 0; band < flashColorsB.length; ++band) {
                                g.setColor(flashColorsB[band]);
                                int bandWidth = 2;
                                if (band == flashColorsB.length - 1) {
                                    bandWidth = 1;
                                }

                                g.fillRect(x + (band << 1) + flashOffsetB, y, bandWidth, height);
                            }
                        }

                        if ((flashOffsetB += 2) + (flashColorsB.length << 1) > width) {
                            flashOffsetB = 0;
                        }
                    }
                }
            } else {
                // Image bars take row 0 of pvpBars[1], the second row for type 96, or pvpBars[2]
                // for type 97, cropped to the fill width and flipped when mirrored.
                int sourceY = 0;
                int barImage = 1;
                if (type == 96) {
                    sourceY = height;
                }

                if (type == 97) {
                    barImage = 2;
                }

                if (fill > 0) {
                    if (!mirrored) {
                        g.drawRegion(pvpBars[barImage], 0, sourceY, fill, height, 0, x, y, 0);
                    } else {
                        g.drawRegion(pvpBars[barImage], 0, sourceY, fill, height, 2, x + (width - fill), y, 0);
                    }
                }
            }
        }

        // Short labels: 2,345,678,901 becomes "2,3B", 12,500,000 becomes "12,5M", and 250,000
        // becomes "250k". Exactly 1,000,000 is not over a million, so it becomes "1000k"; values
        // from 100,000 up become thousands.
        String maxText = String.valueOf(max);
        String valueText = String.valueOf(value);
        if (max >= 1000000000) {
            maxText = max / 1000000000 + "," + max % 1000000000 / 100000000 + "B";
        } else if (max > 1000000) {
            maxText = max / 1000000 + "," + max % 1000000 / 100000 + "M";
        } else if (max >= 100000) {
            maxText = max / 1000 + "k";
        }

        if (value >= 100000) {
            valueText = value / 1000 + "k";
        }

        // Modes 0 and 3 show value/max centred in different styles, mode 1 the formatted value,
        // mode 2 a styled label 10 pixels left of centre with a colour-0 backing on type 104, and
        // mode 4 the value alone.
        if (textMode == 0) {
            Fonts.fontCenter.drawText(g, valueText + "/" + maxText, x + width / 2, y - 1 + textOffset + (height - 9) / 2, 2);
        } else if (textMode == 1) {
            Fonts.fontCenter.drawText(g, InventoryItem.formatValue(value, (byte) 1), x + width / 2, y - 1 + textOffset + (height - 9) / 2, 2);
        } else if (textMode == 2) {
            if (type == 104) {
                int textWidth = Fonts.fontBold.width(valueText + "/" + maxText) + 4;
                g.setColor(0);
                g.fillRect(x + width / 2 - 10 - textWidth / 2, y - 1 + textOffset + (height - 9) / 2, textWidth, 11);
            }

            UiKit.drawTextStyled(g, valueText + "/" + maxText, x + width / 2 - 10, y - 1 + textOffset + (height - 9) / 2, (byte) 0);
        } else if (textMode == 3) {
            UiKit.drawTextStyled(g, valueText + "/" + maxText, x + width / 2, y - 1 + textOffset + (height - 9) / 2, (byte) 0);
        } else if (textMode == 4) {
            Fonts.fontCenter.drawText(g, valueText + "", x + width / 2, y - 1 + textOffset + (height - 9) / 2, 2);
        }

    }

    /**
     * Shortens a count: 1,234,567 becomes "1,23M" (two decimal digits), 12,345 becomes "12k", and
     * values under 1000 stay as they are.
     */
    public static String formatNumber(int value) {
        String text = String.valueOf(value);
        if (value >= 1000000000) {
            text = value / 1000000000 + "," + value % 1000000000 / 100000000 + "B";
        } else if (value >= 1000000) {
            text = value / 1000000 + "," + value % 1000000 / 100000 + "" + value % 100000 / 10000 + "M";
        } else if (value >= 1000) {
            text = value / 1000 + "k";
        }

        return text;
    }

    /**
     * Formats seconds as hh:mm:ss with hours that do not wrap, so 3725 gives "01:02:05" and 360000
     * gives "100:00:00"; negative input gives all zeros.
     */
    public static String formatClock(int seconds) {
        if (seconds < 0) {
            return "00:00:00";
        } else {
            String text = "";
            if (seconds / 60 / 60 < 10) {
                text = text + "0" + seconds / 60 / 60;
            } else {
                text = text + seconds / 60 / 60;
            }

            text += ":";
            if (seconds / 60 % 60 < 10) {
                text = text + "0" + seconds / 60 % 60;
            } else {
                text = text + seconds / 60 % 60;
            }

            text += ":";
            if (seconds % 60 < 10) {
                text = text + "0" + seconds % 60;
            } else {
                text = text + seconds % 60;
            }

            return text;
        }
    }

    /**
     * Draws a 12-pixel-high bar tiled from 10-pixel frames, with the last tile cropped. For width
     * 45, cells 0 to 3 are full and cell 4 is 44 % 10 + 1 = 5 wide. The fill is tiled the same way
     * from the next frame row, and highlighted switches to the lighter border and row pair.
     */
    public static void paintGaugeBar(GraphicsWrapper g, int x, int y, int width, int current, int max, boolean highlighted) {
        int borderColor = -5204871;
        int row = 0;
        if (highlighted) {
            borderColor = -1319;
            row = 2;
        }

        if (UiKit.masteryBar == null) {
            // The tile strip is loaded the first time a gauge is drawn.
            UiKit.masteryBar = ImageLoader.loadAnimation("/interface/thong_thao_2.png", 10, 12);
        }

        g.setColor(borderColor);
        g.fillRect(x - 1, y, width + 2, 12);

        for (int cell = 0; cell <= (width - 1) / 10; ++cell) {
            if (cell < (width - 1) / 10) {
                UiKit.masteryBar.drawFrame(row, x + cell * 10, y, 0, 0, g);
            } else {
                g.drawRegion(UiKit.masteryBar.image, 0, row * 12, (width - 1) % 10 + 1, 12, 0, x + cell * 10, y, 0);
            }
        }

        int fill;
        if ((fill = current * width / max) < 0) {
            fill = 0;
        } else if (fill > width) {
            fill = width;
        }

        if (fill > 0) {
            for (int cell = 0; cell <= (fill - 1) / 10; ++cell) {
                if (cell < (fill - 1) / 10) {
                    UiKit.masteryBar.drawFrame(row + 1, x + cell * 10, y, 0, 0, g);
                } else {
                    g.drawRegion(UiKit.masteryBar.image, 0, 12 + row * 12, (fill - 1) % 10 + 1, 12, 0, x + cell * 10, y, 0);
                }
            }
        }

        Fonts.fontCenter.drawText(g, current + "/" + max, x + width / 2, y, 2);
    }

    /**
     * Draws a fixed 100-pixel gauge with rounded corners cut by single pixels. The fill is the
     * percentage, so 37 of 80 fills 46 pixels, with at least one pixel shown for any positive
     * value.
     */
    public static void paintGauge(GraphicsWrapper g, int current, int max, int x, int y) {
        g.setColor(-11775147);
        g.fillRect(x - 5, y + 1 + 15, 104, 10);
        g.fillRect(x - 2, y - 2 + 15, 98, 16);
        g.setColor(-14078674);
        g.fillRect(x - 4, y + 15, 102, 12);
        g.fillRect(x - 4 + 1, y + 14, 100, 1);
        g.fillRect(x - 4 + 1, y + 15 + 12, 100, 1);
        g.setColor(-13749709);
        g.fillRect(x - 4 + 1, y + 15, 100, 12);
        if (max > 0 && current > 0) {
            int fill;
            if ((fill = current * 100 / max) <= 0) {
                fill = 1;
            } else if (fill > 100) {
                fill = 100;
            }

            g.setColor(-6437568);
            g.fillRect(x - 4 + 1, y + 15, fill, 12);
        }

        g.setColor(-14078674);
        g.fillRect(x - 3, y + 12 + 3, 1, 1);
        g.fillRect(x - 3, y + 14 + 12, 1, 1);
        g.fillRect(x + 100 - 4, y + 12 + 3, 1, 1);
        g.fillRect(x + 100 - 4, y + 14 + 12, 1, 1);
        Fonts.fontSmall.drawText(g, current + "/" + max, x + 50 - 3, y + 15, 2);
    }

    /**
     * Handles touch input for one frame, in a fixed order: target list, quest tab, menu buttons,
     * chat and auto icons, the Hud, the target panel, skill and quick slots, path nodes, then
     * walking or the pad. A handler that acts clears GameCanvas.pointerReleased so later handlers
     * ignore the same tap; a menu button also clears touchActive to skip the slot and walking
     * handlers. Nothing runs in map mode 3.
     */
    public final void update() {
        if (highlightTimer > 0) {
            --highlightTimer;
        }

        // Rows of the target list start at y 60 and are lineHeight + 8 tall, matching
        // paintSidebar.
        if (targetListTimer > 0 && GameCanvas.pointerReleased) {
            int rowHeight = GameCanvas.lineHeight + 8;

            for (int index = 0; index < targetList.size(); ++index) {
                if (GameCanvas.isPointerAt(Screen.screenWidth - 70, 60 + rowHeight * index, 70, rowHeight)) {
                    GameCanvas.pointerReleased = false;
                    Character2 picked;
                    if ((picked = (Character2) targetList.get(index)) != null && !picked.isOnScreen()) {
                        GameData.target = picked;
                        picked.select();
                        pendingTarget = true;
                        targetListTimer = 0;
                    }
                    break;
                }
            }
        }

        if (MapState.modeB != 3) {
            touchActive = true;
            if (questList != null && questList.size() != 0) {
                // The quest tab area: releasing on it toggles the list, and pressing on it only
                // shows the pressed frame.
                if (GameCanvas.isPointerAt(Screen.screenWidth - 14, Screen.screenHeight / 2 - 35, 16, 40)) {
                    if (GameCanvas.pointerReleased) {
                        GameCanvas.pointerReleased = false;
                        questOpen = false;
                        slideActive = true;
                    } else if (GameCanvas.pointerPressed || GameCanvas.pointerMoving) {
                        questOpen = true;
                        questHoldTicks = 3;
                    }
                }

                // While the list is fully shown, any click or press starts sliding it back out.
                if ((GameCanvas.pointerClicked || GameCanvas.pointerPressed) && slideOffset == 0) {
                    slideActive = true;
                }

                if (questHoldTicks > 0) {
                    --questHoldTicks;
                }

                // The slide moves 5 pixels per update, so a full open or close takes 15 updates,
                // and it stops exactly at 0 or 75.
                if (slideActive) {
                    if (slideOffset == 0) {
                        slideStep = 5;
                    }

                    if (slideOffset == 75) {
                        slideStep = -5;
                    }

                    slideOffset += slideStep;
                    if (slideOffset == 0 || slideOffset == 75) {
                        slideActive = false;
                    }

                    if (slideStep > 0 && slideOffset >= 75) {
                        slideOffset = 75;
                    } else if (slideStep < 0 && slideOffset <= 0) {
                        slideOffset = 0;
                    }
                }
            }

            for (int button = 0; button < buttonPositions.length; ++button) {
                // Uses the same visibility filter as paint, with the tap area grown 2 pixels on
                // each side; a release opens the button and a press only highlights it.
                if ((button != 2 || !GameCanvas.worldMap.isCurrentRegion() || tradeDelay > 0) && (button != 5 || GameData.session.companion != null) && GameCanvas.isPointerAt(buttonPositions[button][0] - 2, buttonPositions[button][1] - 2, otherSizes[button][0] + 4, otherSizes[button][1] + 4)) {
                    if (GameCanvas.pointerReleased) {
                        GameCanvas.pointerReleased = false;
                        onMenuKey(button);
                        touchActive = false;
                        break;
                    }

                    if (GameCanvas.pointerPressed || GameCanvas.pointerMoving) {
                        selectedTarget = button + 100;
                        highlightTimer = 3;
                        break;
                    }
                }
            }

            // The chat icon is a 22-pixel square at leftIconX and buttonRowY; its highlight id 106
            // matches paintClock.
            if (GameCanvas.isPointerAt(leftIconX, buttonRowY - 3, 22, 22)) {
                if (GameCanvas.pointerReleased) {
                    GameCanvas.pointerReleased = false;
                    onMenuKey(7);
                    touchActive = false;
                } else if (GameCanvas.pointerPressed || GameCanvas.pointerMoving) {
                    selectedTarget = 106;
                    highlightTimer = 3;
                }
            }

            if (GameCanvas.isPointerAt(rightIconX, rightIconY - 3, 22, 22) && GameCanvas.pointerReleased) {
                GameCanvas.pointerReleased = false;
                onMenuKey(6);
                touchActive = false;
            }

            Hud.handleClick();
            // Holding on the top-right target panel reselects a target of type 0 or 2.
            if (GameCanvas.isPointerHeldIn(Screen.screenWidth - 74, 0, 74, 40) && GameData.target != null && (GameData.target.type == 0 || GameData.target.type == 2)) {
                GameCanvas.pointerReleased = false;
                GameData.target.select();
            }

            if (touchActive) {
                // Slots ignore taps while a page switch is animating.
                if (moveStep == 0) {
                    for (int slot = 0; slot < slotPositions.length; ++slot) {
                        int left = slotPositions[slot][0] - slotSize / 2;
                        int top = slotPositions[slot][1] - slotSize / 2;
                        int size = slotSize;
                        if (GameCanvas.isPointerAt(left, top, size, size)) {
                            if (GameCanvas.pointerReleased) {
                                InventorySlot skillSlot;
                                // Tapping an active skill with no target puts the session into
                                // attack mode before the skill is used.
                                if (GameData.target == null && (skillSlot = Player.skills[Player.page][slot]).item != null && !skillSlot.item.passive) {
                                    GameData.session.setAttacking(true);
                                }

                                Player.nextSkill = slot;
                                GameData.session.useSkill(slot);
                                break;
                            }

                            if (GameCanvas.pointerPressed || GameCanvas.pointerMoving) {
                                selectedTarget = slotTypes[slot];
                                highlightTimer = 3;
                            }
                        }
                    }

                    if (!GameCanvas.worldMap.isCurrentRegion() && GameCanvas.hasPointerEvents && GameData.showNames) {
                        for (int slot = 0; slot < extraSlotPositions.length; ++slot) {
                            int left = extraSlotPositions[slot][0] - slotSize / 2;
                            int top = extraSlotPositions[slot][1] - slotSize / 2;
                            int size = slotSize;
                            if (GameCanvas.isPointerAt(left, top, size, size) && GameCanvas.pointerReleased) {
                                GameData.session.useQuickSlot(slot);
                                selectedTarget = slot + 200;
                                highlightTimer = 3;
                                break;
                            }
                        }
                    }
                }

                // A tap within 28 pixels of a path node that is within 48 by 72 pixels of a
                // living, idle player reports the node's position, then blocks further reports for
                // 20 updates.
                if (attackCooldown <= 0) {
                    int worldX = GameCanvas.pointerX + Camera.previousScreen.x;
                    int worldY = GameCanvas.pointerY + Camera.previousScreen.y;

                    for (int index = 0; index < MapState.pathNodes.size(); ++index) {
                        MoveData node;
                        if (Character2.distance((node = (MoveData) MapState.pathNodes.get(index)).x, node.y, worldX, worldY) < 28
                                && MathUtil.abs(GameData.session.x - node.x) < 48
                                && MathUtil.abs(GameData.session.y - node.y) < 72
                                && GameData.session.hp > 0 && GameData.session.castState == 0
                                && GameData.session.state == 0) {
                            attackCooldown = 20;
                            PacketSender2.prepare();
                            PacketSender2.sendPosition((short) node.x, (short) node.y);
                        }
                    }
                } else {
                    --attackCooldown;
                }

                if (mode == 1) {
                    if (!Player.paused) {
                        int worldX = GameCanvas.pointerX + Camera.previousScreen.x;
                        int worldY = GameCanvas.pointerY + Camera.previousScreen.y;
                        Character2 picked = null;
                        // A new tap is handled only when no path is waiting in pendingStage.
                        if (GameCanvas.pointerReleased && pendingStage == 0) {
                            pathActive = false;
                            // Entities are searched only for taps within sightRange - 15 of the
                            // player, or for any tap while the session is in state 4.
                            if (Character2.distance(worldX, worldY, GameData.session.x, GameData.session.y) <= Player.sightRange - 15
                                    || GameData.session.state == 4) {
                                picked = findTargetNear(worldX, worldY);
                            }

                            if (picked != null && picked.type != 1) {
                                Player.setCommand(false);
                            }

                            if (picked != null) {
                                GameData.target = picked;
                                // A picked entity within sight range is focused; if it can be
                                // attacked, action 24 is sent and pathActive keeps the attack
                                // state when the path is applied.
                                if (Character2.distance(picked.x, picked.y, GameData.session.x, GameData.session.y) <= Player.sightRange && GameData.session.state != 4) {
                                    GameCanvas.pointerReleased = false;
                                    GameData.target.focus();
                                    pendingTarget = true;
                                    if (GameData.session.canAttack(GameData.target)) {
                                        GameData.sendAction((short) 24, 0, GameData.target.x, GameData.target.y, GameData.target.id, GameData.target.type, (byte) 0, null);
                                        pathActive = true;
                                    }

                                    pathPoints = null;
                                }
                            }

                            int tile;
                            if ((tile = GameCanvas.worldMap.getTileFlag(worldX, worldY)) == -1 || tile == 1) {
                                // Blocked tile: probe three tiles on a row next to the tap
                                int probeX = worldX - 24;
                                int probeY = worldY + 24;
                                // The probe row is below the tap, or above it when the tap is near
                                // the bottom of the map. A tap at (500, 300) probes (476, 324),
                                // (500, 324) and (524, 324) and takes the first open one.
                                if (worldY + Camera.previousScreen.y > GameCanvas.worldMap.pixelHeight - 140) {
                                    probeY = worldY - 24;
                                }

                                for (int step = 0; step < 3; ++step) {
                                    int probe;
                                    if ((probe = GameCanvas.worldMap.getTileFlag(probeX + step * 24, probeY)) != -1 && probe != 1) {
                                        worldX = probeX + step * 24;
                                        worldY = probeY;
                                        tile = GameCanvas.worldMap.getTileFlag(worldX, worldY);
                                        break;
                                    }
                                }
                            }

                            // The facing is 2 when the destination is to the right of the player
                            // and 0 otherwise.
                            if (tile != -1 && tile != 1 && GameData.session.state != 4) {
                                if (worldX > GameData.session.x) {
                                    pathDirection = 2;
                                } else {
                                    pathDirection = 0;
                                }

                                // The search runs from the destination tile to the player's tile
                                // with a limit of 100. A result longer than 100 entries is
                                // dropped, leaving no path to apply.
                                pathPoints = GameCanvas.worldMap.findPath(worldX / MapState.tileSize, worldY / MapState.tileSize, GameData.session.x / MapState.tileSize, GameData.session.y / MapState.tileSize, 100, GameData.session);
                                pendingPosX = worldX;
                                pendingPosY = worldY;
                                if (pathPoints != null && pathPoints.length > 100) {
                                    pathPoints = null;
                                }

                                pendingStage = 2;
                            } else {
                                pathPoints = null;
                                if (targetList.size() > 0) {
                                    GameCanvas.pointerReleased = false;
                                }
                            }
                        }

                        if (pendingStage > 0) {
                            // Applying the path resets the player's target point to the current
                            // spot, marks any old path with state 2 and starts the tap effect at
                            // the destination.
                            if (pendingStage == 1 && pathPoints != null && GameData.session.state != 4 && GameData.session.state != 2) {
                                GameData.session.targetX = GameData.session.x;
                                GameData.session.targetY = GameData.session.y;
                                if (GameData.session.path != null) {
                                    GameData.session.pathState = 2;
                                }

                                GameData.session.path = pathPoints;
                                GameData.session.direction = pathDirection;
                                effectX = pendingPosX;
                                effectY = pendingPosY;
                                effectFrame = 0;
                                pathPoints = null;
                                // A plain walk, not one started by an attack, cancels the command,
                                // the pending target flag and any follow target.
                                if (!pathActive) {
                                    Player.setCommand(false);
                                    if (pendingTarget) {
                                        pendingTarget = false;
                                    }

                                    if (GameData.session.followTarget != null) {
                                        GameData.session.followTarget = null;
                                    }
                                }

                                GameCanvas.pointerReleased = false;
                            }

                            --pendingStage;
                        }

                        updateDrag();
                    }
                } else if (mode == 0) {
                    // Any press inside a square of 4·moveRadius around the pad centre (120 pixels
                    // for radius 30) counts. The angle to the pointer is bucketed into 90-degree
                    // ranges: 45–135 gives direction 3, 135–225 gives 0, 225–315 gives 2, and the
                    // rest give 1.
                    if ((GameCanvas.pointerPressed || GameCanvas.pointerMoving) && GameCanvas.isPointerInside(baseX - 2 * moveRadius, baseY - 2 * moveRadius, moveRadius << 2, moveRadius << 2)) {
                        int angle;
                        int direction;
                        if ((angle = MathUtil.atan2(GameCanvas.pointerX - baseX, GameCanvas.pointerY - baseY)) > 45 && angle <= 135) {
                            direction = 3;
                        } else if (angle > 135 && angle <= 225) {
                            direction = 0;
                        } else if (angle > 225 && angle <= 315) {
                            direction = 2;
                        } else {
                            direction = 1;
                        }

                        // Clears all keys and then sets only this direction's key, forcing
                        // pointerPressed so holding the pad acts like holding that key.
                        GameCanvas.clearKeys();
                        GameCanvas.pointerPressed = true;
                        GameCanvas.pointerReleased = false;
                        selectedTarget = directions[direction];
                        GameCanvas.keyHit[selectedTarget] = true;
                        highlightTimer = 3;
                        Player.setCommand(false);
                        if (GameData.session.followTarget != null) {
                            GameData.session.followTarget = null;
                        }
                    }

                    Character2 tapped;
                    // A release outside the 100-pixel square around the pad focuses any entity
                    // near the tap.
                    if (GameCanvas.pointerReleased && !GameCanvas.isPointerWithin(baseX - 50, baseY - 50, 100, 100) && (tapped = findTargetNear(GameCanvas.pointerX + Camera.previousScreen.x, GameCanvas.pointerY + Camera.previousScreen.y)) != null) {
                        GameData.target = tapped;
                        tapped.focus();
                    }
                }
            }

        }
    }

    public static void resetMoveState() {
        updateDrag();
    }

    /**
     * Tracks a camera drag on the game scene. A press records the camera origin and zeroes the
     * offset. Each move stores the pointer offset from the press point and sets dragTimer to 40,
     * and the first move of more than 48 pixels on either axis sets GameData.allowCombat.
     */
    private static void updateDrag() {
        if (GameCanvas.mainScreen == GameCanvas.gameScene) {
            if (GameCanvas.pointerMoving) {
                if (!GameData.allowCombat && (MathUtil.abs(GameCanvas.pointerX - GameCanvas.pressX) > 48 || MathUtil.abs(GameCanvas.pointerY - GameCanvas.pressY) > 48)) {
                    GameData.allowCombat = true;
                }

                GameData.dragOffsetX = GameCanvas.pointerX - GameCanvas.pressX;
                GameData.dragOffsetY = GameCanvas.pointerY - GameCanvas.pressY;
                GameData.dragTimer = 40;
            } else if (GameCanvas.pointerPressed) {
                GameData.dragStartX = Camera.previousScreen.x;
                GameData.dragStartY = Camera.previousScreen.y;
                GameData.dragOffsetX = 0;
                GameData.dragOffsetY = 0;
            }

        }
    }

    /**
     * Runs the action for a menu key. 0, 1, 3 and 5 open scene buttons, 2 starts a page switch, 4
     * enters the quick menu, 6 toggles showHint and 7 opens the main menu panel.
     */
    public final void onMenuKey(int key) {
        switch (key) {
            case 0:
                GameCanvas.gameScene.buttonMove.open();
                return;
            case 1:
                GameCanvas.gameScene.buttonSkills.open();
                return;
            case 2:
                // A page switch starts only when none is running, the player is not paused and the
                // session is not in state 4.
                if (moveStep <= 0 && !Player.paused && GameData.session.state != 4) {
                    moveStep = 1;
                    // In pad mode the pages slide sideways off the right edge; otherwise they
                    // slide down off the bottom. Each offset is twice the slot's distance to that
                    // edge, spread over moveSteps.
                    if (GameCanvas.hasPointerEvents && mode != 1) {
                        for (int slot = 0; slot < slideOffsets.length; ++slot) {
                            slideOffsets[slot][0] = (Screen.screenWidth - slotPositions[slot][0]) * 200 / moveSteps;
                            slideOffsets[slot][1] = 0;
                        }
                    } else {
                        for (int slot = 0; slot < slideOffsets.length; ++slot) {
                            slideOffsets[slot][0] = 0;
                            slideOffsets[slot][1] = (Screen.screenHeight - slotPositions[slot][1]) * 200 / moveSteps;
                        }
                    }

                    // Clearing input stops the tap that opened the switch from also hitting a
                    // slot.
                    GameCanvas.clearAllInput();
                    return;
                }
                break;
            case 3:
                GameCanvas.gameScene.buttonAttack.open();
                return;
            case 4:
                MenuScreen2.getInstance().enter();
                return;
            case 5:
                GameCanvas.gameScene.buttonPlayers.open();
                return;
            case 6:
                // Turning the hint back on while Player.defaultMode is -1 shows a setup banner
                // instead, and showHint stays off.
                if (!showHint && Player.defaultMode == -1) {
                    showBanner(Strings.autoAttackSetupMessage, Fonts.fontGold);
                    return;
                }
                showHint = !showHint;
                break;
            case 7:
                GameCanvas.menuPanel.enter(GameCanvas.gameScene);
                return;
            default:
                break;
        }
    }

    public static void resetPvp() {
        MenuScreen2.getInstance().enter();
    }

    /**
     * Places skill slots, quick slots, the page-switch start points and buff spots for the current
     * input type and mode, then the combo row position. mode must be final before this runs, since
     * each layout writes different tables.
     */
    public static void layoutPositions() {
        if (!GameCanvas.hasPointerEvents) {
            // Keypad layout: one row starting 70 pixels left of centre with slotSize spacing, 28
            // pixels by default, mirrored below the screen, with buff spots one row above.
            rowX = Screen.centerX - 70;
            rowY = Screen.screenHeight - GameCanvas.topBarHeight - 5;
            for (int slot = 0; slot < slotPositions.length; ++slot) {
                slotPositions[slot][0] = rowX + slot * slotSize;
                slotPositions[slot][1] = rowY;
                mirrorPositions[slot][0] = slotPositions[slot][0];
                mirrorPositions[slot][1] = (Screen.screenHeight << 1) - slotPositions[slot][1];
                pvpPositions[slot][0] = rowX + slot * slotSize;
                pvpPositions[slot][1] = rowY - slotSize;
            }
        } else if (mode == 0) {
            // Skill slots on an arc around the bottom-right attack button
            rowX = Screen.screenWidth - 35;
            rowY = Screen.screenHeight - 50;
            // Slot 2 sits at the arc centre. The others use angles 285, 250, 215, 180 and 145 at
            // radius 50, and quick slots use 255 down to 155 in steps of 20 at radius 90; trig
            // results are divided by 1000.
            int slotAngle = arcStart;
            int quickAngle = arcStart - 30;

            for (int slot = 0; slot < slotPositions.length; ++slot) {
                if (slot == 2) {
                    slotPositions[slot][0] = rowX;
                    slotPositions[slot][1] = rowY;
                } else {
                    slotPositions[slot][0] = rowX + MathUtil.cos(MathUtil.normalizeAngle(slotAngle)) * arcRadius / 1000;
                    slotPositions[slot][1] = rowY + MathUtil.sin(MathUtil.normalizeAngle(slotAngle)) * arcRadius / 1000;
                    slotAngle -= 35;
                }

                extraSlotPositions[slot][0] = rowX + MathUtil.cos(MathUtil.normalizeAngle(quickAngle)) * (arcRadius + 40) / 1000;
                extraSlotPositions[slot][1] = rowY + MathUtil.sin(MathUtil.normalizeAngle(quickAngle)) * (arcRadius + 40) / 1000;
                quickAngle -= 20;
                // Page-switch start points are reflected across the right edge (2·width - x),
                // matching the sideways slide onMenuKey sets up for pad mode.
                mirrorPositions[slot][0] = (Screen.screenWidth << 1) - slotPositions[slot][0];
                mirrorPositions[slot][1] = slotPositions[slot][1];
            }

            rowX = slotSize / 2;
            rowY = 80;

            // Buffs go in two columns at the left edge, from y 80 down in slot-sized steps.
            for (int slot = 0; slot < slotPositions.length; ++slot) {
                pvpPositions[slot][0] = rowX;
                pvpPositions[slot][1] = rowY + slot * slotSize;
                pvpPositions[slot + 6][0] = rowX + slotSize / 2;
                pvpPositions[slot + 6][1] = rowY + slot * slotSize;
            }
        } else if (mode == 1) {
            // Tap layout: six slots end half a slot from the right edge. With slotSize 32 on a
            // 480-wide screen they run from 272 to 432 at screenHeight - 24, with two buff rows
            // above them.
            rowX = Screen.screenWidth - slotSize * 6 - slotSize / 2;
            rowY = Screen.screenHeight - 24;
            for (int slot = 0; slot < slotPositions.length; ++slot) {
                slotPositions[slot][0] = rowX + slot * slotSize;
                slotPositions[slot][1] = rowY;
                mirrorPositions[slot][0] = slotPositions[slot][0];
                mirrorPositions[slot][1] = (Screen.screenHeight << 1) - slotPositions[slot][1];
                pvpPositions[slot][0] = rowX + slot * slotSize;
                pvpPositions[slot][1] = rowY - slotSize;
                pvpPositions[slot + 6][0] = rowX + slot * slotSize;
                pvpPositions[slot + 6][1] = rowY - (slotSize << 1) + 4;
            }
            rowX = slotSize / 2;
            int spacing = slotSize;
            if (GameCanvas.showTaiTho) {
                rowX += 10;
            }

            // Quick slots form a three-wide grid at the bottom left that grows upward, shifted 10
            // pixels right when showTaiTho is set.
            for (int slot = 0; slot < extraSlotPositions.length; ++slot) {
                extraSlotPositions[slot][0] = rowX + slot % 3 * spacing;
                extraSlotPositions[slot][1] = rowY - spacing * (slot / 3);
            }
        }

        pvpRowY = sidebarTop + 40;
        pvpCenterX = Screen.screenWidth / 2;
    }

    /**
     * Places the bottom-right buttons, the auto icon and the float-text baseline for the current
     * mode; tap mode packs them lower than pad mode, which leaves room for the skill arc.
     */
    public static void updateLolPosition() {
        if (mode == 1) {
            buttonPositions[2][1] = Screen.screenHeight - 37;
            buttonPositions[3][1] = Screen.screenHeight - 67;
            rightIconY = Screen.screenHeight - 92;
            bottomY = Screen.screenHeight - 100;
        } else if (mode == 0) {
            buttonPositions[2][1] = Screen.screenHeight - 30;
            buttonPositions[3][1] = Screen.screenHeight - 145;
            rightIconY = Screen.screenHeight - 170;
            bottomY = Screen.screenHeight - 94 - 74;
        }

    }

    /**
     * Finds the entity to select for a tap at (x, y) and rebuilds targetList for the side menu.
     * Candidates must be within targetRange of their mid-height and must not be the player, on
     * screen or of type 10. A closer candidate replaces the current best only if that best is
     * neither a boss nor of type 2. If the list has several entries, the player has team -1 and
     * the best is not a boss, null is returned so the player chooses from the list.
     */
    private Character2 findTargetNear(int x, int y) {
        Character2 best = null;
        targetList.clear();
        int bestDistance = targetRange;

        for (int index = 0; index < GameData.entities.size(); ++index) {
            Character2 candidate;
            int distance;
            if ((candidate = (Character2) GameData.entities.get(index)) != null && candidate != GameData.session && !candidate.isOnScreen() && candidate.type != 10 && (candidate.state != 4 || candidate.type != 1)
                    && (distance = Character2.distance(x, y, candidate.x, candidate.y - candidate.height / 2)) <= targetRange) {
                if (best == null) {
                    best = candidate;
                    bestDistance = distance;
                } else if (best.bossFlag != 1 && distance < bestDistance && best.type != 2) {
                    best = candidate;
                    bestDistance = distance;
                }

                // Non-attackable entities of type 0 go to the list, capped at five; type 2 entries
                // jump to the front with no cap.
                if (candidate.type != 1 && !GameData.session.canAttack(candidate) && (candidate.type == 0 || best.type == 2)) {
                    if (candidate.type == 2) {
                        targetList.addFirst(candidate);
                    } else if (targetList.size() < 5) {
                        targetList.add(candidate);
                    }
                }

                // Without manual targeting, a boss in range takes over the selection.
                if (!GameData.manualTarget && candidate.bossFlag == 1) {
                    best = candidate;
                }
            }
        }

        // Any list entry slides the list in from the right edge for 80 updates.
        if (targetList.size() > 0) {
            listX = Screen.screenWidth;
            listSpeed = 0;
            targetListTimer = 80;
            if (targetList.size() > 1 && GameData.session.team == -1 && best != null && best.bossFlag != 1) {
                best = null;
            }
        }

        return best;
    }

    /**
     * Adds a buff, first removing any entry with the same category and id so each buff appears
     * once. Category 4 goes to the front, which gives those buffs the first display spots; null is
     * ignored.
     */
    public static void addInventoryItem(InventoryItem item) {
        if (item != null) {
            for (int index = 0; index < pvpQueue.size(); ++index) {
                InventoryItem existing;
                if ((existing = (InventoryItem) pvpQueue.get(index)).category == item.category && existing.id == item.id) {
                    pvpQueue.remove(existing);
                    --index;
                }
            }

            if (item.category == 4) {
                pvpQueue.addFirst(item);
            } else {
                pvpQueue.add(item);
            }
        }

    }

    public static void queueEffect(ChatMessage message) {
        effectQueue.add(message);
    }

    /**
     * Draws the current event card hanging pvpSlide pixels down from above the top edge.
     */
    public static void paintPendingEvent(GraphicsWrapper g) {
        if (pendingEvent != null && GameData.showPopups) {
            EventCard.draw(g, Screen.centerX, pvpSlide - EventCard.cardHeight + GameData.panelOffset, pendingEvent);
        }

    }

    /**
     * Draws the hints whose found flag matches, in list order, stopping after the first one that
     * is visible, so at most one visible hint is drawn per call.
     */
    public static void paintHintBubbles(GraphicsWrapper g, boolean found) {
        if (GameData.hints != null) {
            for (int index = 0; index < GameData.hints.size(); ++index) {
                HintBubble hint;
                if ((hint = (HintBubble) GameData.hints.get(index)).found == found) {
                    hint.paint(g);
                    if (hint.visible) {
                        return;
                    }
                }
            }

        }
    }

    /**
     * Advances hints in order, removing finished ones and stopping at the first visible hint so
     * later hints wait their turn.
     */
    public static void updateHints() {
        if (GameData.hints != null) {
            for (int index = 0; index < GameData.hints.size(); ++index) {
                HintBubble hint;
                (hint = (HintBubble) GameData.hints.get(index)).update();
                if (hint.finished) {
                    GameData.hints.remove(hint);
                    --index;
                } else if (hint.visible) {
                    return;
                }
            }

        }
    }

    /**
     * Runs the event card: it slides in pvpSpeed pixels per update, is held until pvpTicks reaches
     * pvpHold, slides out and is then cleared. Holding on the card opens the matching chat message
     * and dismisses the card. When no card is showing, the next queued one starts at once.
     */
    public static void updatePendingEvent() {
        if (pendingEvent != null) {
            if (++pvpTicks < pvpHold) {
                // With cardHeight 40 the card moves 6, 12, … 42, then is clamped to 43 on the
                // eighth update.
                if (pvpSlide < EventCard.cardHeight + 3 && (pvpSlide += pvpSpeed) > EventCard.cardHeight + 3) {
                    pvpSlide = EventCard.cardHeight + 3;
                }
            } else if (pvpSlide > 0) {
                pvpSlide -= pvpSpeed;
            } else {
                pendingEvent = null;
            }

            if (GameCanvas.hasPointerEvents
                    && GameCanvas.isPointerHeldIn(Screen.centerX - EventCard.cardWidth / 2, pvpSlide - EventCard.cardHeight, EventCard.cardWidth, EventCard.cardHeight)) {
                GameCanvas.pointerReleased = false;
                ChatMessage message;
                if ((message = ChatMessage.find(pendingEvent.sender, pendingEvent.type)) != null) {
                    GameCanvas.menuPanel.selectedMessage = message;
                    message.open();
                }

                pendingEvent = null;
            }
        }

        if (pendingEvent == null && effectQueue.size() > 0) {
            pendingEvent = (ChatMessage) effectQueue.get(0);
            pvpSlide = 0;
            pvpTicks = 0;
            effectQueue.removeAt(0);
        }

    }

    /**
     * Stacks the notice rows under the panel top: banner, alert, notice, then the message box.
     * Each row moves the next down by panelRowHeight plus its own slide plus 2. The start y
     * depends on the map mode, the timer mode or the event card. Every row's scrolling text is
     * clipped to its frame, and the clip is reset at the end.
     */
    public static void paintNotices(GraphicsWrapper g) {
        int top = sidebarTop;
        int x = sidebarLeft;
        int y;
        if (MapState.modeB == 10) {
            y = top + (66 + GameData.panelOffset);
        } else if (isTimerMode() && ownGauge.mode == 4) {
            y = top + (50 + GameData.panelOffset);
        } else if (pendingEvent != null && GameData.showPopups) {
            y = top + (pvpSlide + GameData.panelOffset);
        } else {
            y = top + GameData.panelOffset;
        }

        if (pendingEvent == null) {
            // With no event card, the rows follow the currency row's slide, 25 pixels below its
            // offset.
            y += messageOffset + 25;
        }

        if (activeBanner != null) {
            GameCanvas.resetClip(g);
            paintBannerFrame(g, x, y + activeBanner.slideY, 3);
            g.setClip(x, y + activeBanner.slideY, panelWidth, panelRowHeight);
            int textShift = 0;
            // A banner icon moves the row 10 pixels left and the text 18 right. Multi-frame icons
            // are square frames stacked vertically, advancing every 3 frames and holding the last
            // frame for 15.
            if (activeBanner.iconId >= 0) {
                x -= 10;
                ModelRef icon;
                if ((icon = SpriteStore.findSprite(activeBanner.iconId)) != null && icon.model != null) {
                    if (icon.scale == -1) {
                        icon.refresh();
                    }

                    if (icon.scale <= 1) {
                        g.drawImage(icon.model, x + panelWidth - activeBanner.scrollX + 9, y + activeBanner.slideY + panelRowHeight / 2 - 1, 3);
                    } else {
                        int frameDelay;
                        if (bannerFrame >= icon.scale - 1) {
                            frameDelay = 15;
                        } else {
                            frameDelay = 3;
                        }

                        if (MathUtil.abs(GameCanvas.frameCounter - spinnerLastFrame) > frameDelay) {
                            if (++bannerFrame >= icon.scale) {
                                bannerFrame = 0;
                            }

                            spinnerLastFrame = GameCanvas.frameCounter;
                        }

                        g.drawRegion(icon.model, 0, bannerFrame * icon.width, icon.width, icon.width, 0, x + panelWidth - activeBanner.scrollX + 9, y + activeBanner.slideY + panelRowHeight / 2 - 1, 3);
                    }
                }

                textShift = 18;
            }

            // Low-graphics mode draws the text a second time one pixel lower-right before the main
            // pass.
            if (GameCanvas.lowGraphic) {
                Fonts.fontPlain.drawText(g, activeBanner.text, x + panelWidth - activeBanner.scrollX + 1 + textShift, y + activeBanner.slideY + GameCanvas.lineHeight / 4 + 1, 0);
            }

            activeBanner.font.drawText(g, activeBanner.text, x + panelWidth - activeBanner.scrollX + textShift, y + activeBanner.slideY + GameCanvas.lineHeight / 4, 0);
            y += panelRowHeight + activeBanner.slideY + 2;
            x = sidebarLeft;
        }

        if (activeAlert != null) {
            GameCanvas.resetClip(g);
            paintBannerFrame(g, x, y + activeAlert.slideY, 5);
            g.setClip(x, y + activeAlert.slideY, panelWidth, panelRowHeight);
            if (GameCanvas.lowGraphic) {
                Fonts.fontBold.drawText(g, activeAlert.text, x + panelWidth - activeAlert.scrollX + 1, y + activeAlert.slideY + GameCanvas.lineHeight / 4 + 1, 0);
            }

            activeAlert.font.drawText(g, activeAlert.text, x + panelWidth - activeAlert.scrollX, y + activeAlert.slideY + GameCanvas.lineHeight / 4, 0);
            y += panelRowHeight + activeAlert.slideY + 2;
        }

        if (showMiddleCard && activeNotice != null) {
            GameCanvas.resetClip(g);
            paintBannerFrame(g, x, y + activeNotice.slideY, 0);
            g.setClip(x, y + activeNotice.slideY, panelWidth, panelRowHeight);
            if (GameCanvas.lowGraphic) {
                Fonts.fontBold.drawText(g, activeNotice.text, x + panelWidth - activeNotice.scrollX + 1, y + activeNotice.slideY + GameCanvas.lineHeight / 4 + 1, 0);
            }

            activeNotice.font.drawText(g, activeNotice.text, x + panelWidth - activeNotice.scrollX, y + activeNotice.slideY + GameCanvas.lineHeight / 4, 0);
            y += panelRowHeight + activeNotice.slideY + 2;
        }

        if (messageBox != null && !messageBox.finished) {
            int centerX = Screen.centerX;
            // With the panel moved to the right edge, the message box is right-aligned 4 pixels
            // from the screen edge instead of centred.
            if (sidebarLeftSide) {
                centerX = Screen.screenWidth - messageBoxWidth / 2 - 4;
            }

            GameCanvas.resetClip(g);
            paintMessageBox(g, centerX, y + messageBox.slideY, messageBoxWidth);
            g.setClip(centerX - messageBoxWidth / 2, y + messageBox.slideY, messageBoxWidth, panelRowHeight);
            if (GameCanvas.lowGraphic) {
                UiKit.drawText(g, messageBox.text, centerX + 1, y + messageBox.slideY + GameCanvas.lineHeight / 4 + bannerDrop, 2, 0);
            } else {
                messageBox.font.drawText(g, messageBox.text, centerX, y + messageBox.slideY + GameCanvas.lineHeight / 4 + bannerDrop, 2);
            }
        }

        GameCanvas.resetClip(g);
    }

    /**
     * Draws a notice row background: widths over 140 use the full 140-pixel image plus its leading
     * part for the extra width, so 160 adds 20 pixels at x + 140. type picks the marker at the
     * left end: 1 and 2 use the banner images, 3 a server-dependent frame when language is 0, 4
     * and 5 the frame of that number, and 0 none.
     */
    private static void paintBannerFrame(GraphicsWrapper g, int x, int y, int type) {
        if (panelWidth > 140) {
            g.drawImage(barBackground, x, y, 0);
            g.drawRegion(barBackground, 0, 0, panelWidth - 140, 20, 0, x + 140, y, 0);
        } else {
            g.drawRegion(barBackground, 0, 0, panelWidth, 20, 0, x, y, 0);
        }

        if (type == 1) {
            g.drawImage(bannerLeft, x - 4, y + panelRowHeight / 2, 3);
        } else if (type == 2) {
            g.drawImage(bannerRight, x - 4, y + panelRowHeight / 2, 3);
        } else if (type == 3) {
            if (GameCanvas.language == 0) {
                GameCanvas.advanceLogo();
                if (GameCanvas.serverIndex == 3) {
                    bannerSprites.drawFrame(6, x - 4, y + panelRowHeight / 2, 0, 3, g);
                } else {
                    bannerSprites.drawFrame(GameCanvas.serverIndex + 1, x - 4, y + panelRowHeight / 2, 0, 3, g);
                }
            } else {
                bannerSprites.drawFrame(0, x - 4, y + panelRowHeight / 2, 0, 3, g);
            }
        } else if (type == 4 || type == 5) {
            bannerSprites.drawFrame(type, x - 4, y + panelRowHeight / 2, 0, 3, g);
        }

    }

    /**
     * Same background trick as paintBannerFrame for a box centred on centerX, used only for widths
     * from 141 to 280; other widths take a single region.
     */
    public static void paintMessageBox(GraphicsWrapper g, int centerX, int y, int width) {
        if (width > 140 && width <= 280) {
            g.drawImage(barBackground, centerX - width / 2, y, 0);
            g.drawRegion(barBackground, 0, 0, width - 140, 20, 0, centerX - width / 2 + 140, y, 0);
        } else {
            g.drawRegion(barBackground, 0, 0, width, 20, 0, centerX - width / 2, y, 0);
        }

    }

    /**
     * Moves queued notices into their rows and ages the on-screen ones. The banner row takes the
     * first queued type 1 or 2 item, also logging it to the chat tab (with a prefix when it has an
     * icon). The notice and alert rows are filled or advanced by nextNotice, the message box drops
     * into place, and float texts older than 200 calls are removed.
     */
    public static void updateNotices() {
        if (activeBanner == null) {
            int index = 0;
            while (index < notifyQueue.size()) {
                SpeechBubble queued;
                if ((queued = (SpeechBubble) notifyQueue.get(index)).type != 1 && queued.type != 2) {
                    ++index;
                    continue;
                }
                (activeBanner = new SpeechBubble(queued.text, queued.type)).setFont(queued.font);
                activeBanner.iconId = queued.iconId;
                String prefix = "";
                if (activeBanner.iconId >= 0) {
                    prefix = Strings.iceLabel + " ";
                }

                GameCanvas.chatPanel.addTab(Strings.messagesLabel, "", prefix + queued.text, (byte) 1, false);
                notifyQueue.remove(queued);
                break;
            }
        } else {
            activeBanner.update();
            if (activeBanner.finished) {
                activeBanner = null;
            }
        }

        activeNotice = nextNotice(activeNotice, (byte) 0);
        activeAlert = nextNotice(activeAlert, (byte) 5);
        if (messageBox != null && !messageBox.finished) {
            messageBox.update();
            if (bannerDrop > 0) {
                bannerDrop -= 2;
            }
        }

        for (int index = 0; index < floatQueue.size(); ++index) {
            SpeechBubble floating = (SpeechBubble) floatQueue.get(index);
            ++floating.age;
            if (floating.age >= 200) {
                floatQueue.removeAt(index);
                --index;
            }
        }

    }

    /**
     * Returns the row's next state: an empty row takes a copy of the first queued notice of that
     * type and logs it to the chat tab; a filled row follows showMiddleCard for visibility,
     * updates, and returns null once finished.
     */
    private static SpeechBubble nextNotice(SpeechBubble current, byte type) {
        if (current == null) {
            for (int index = 0; index < notifyQueue.size(); ++index) {
                SpeechBubble queued;
                if ((queued = (SpeechBubble) notifyQueue.get(index)).type == type) {
                    (current = new SpeechBubble(queued.text, queued.type)).setFont(queued.font);
                    GameCanvas.chatPanel.addTab(Strings.messagesLabel, "", queued.text, (byte) 1, false);
                    notifyQueue.remove(queued);
                    return current;
                }
            }
            return current;
        }
        current.visible = showMiddleCard;
        current.update();
        if (current.finished) {
            current = null;
        }

        return current;
    }

    /**
     * Type 2 notices jump to the front of the queue; all others wait at the back.
     */
    public static void queueNotice(SpeechBubble notice) {
        if (notice.type == 2) {
            notifyQueue.addFirst(notice);
        } else {
            notifyQueue.add(notice);
        }

    }

    /**
     * Reuses the single message box: it sets the text and font, restarts the drop at 20 pixels and
     * sizes the box to the text width plus 4.
     */
    public static void showBanner(String text, Fonts font) {
        messageBox.text = text;
        messageBox.setFont(font);
        bannerDrop = 20;
        messageBoxWidth = messageBox.font.width(messageBox.text) + 4;
    }

    /**
     * Draws the chat icon (pressed frame when selectedTarget is 106) with an unread badge capped
     * at "9+". On the touch game scene it also draws the auto icon and label: frame 0 when off,
     * and frames 1 and 2 alternating over a 12-frame cycle when on.
     */
    public static void paintClock(GraphicsWrapper g, int dx, int dy) {
        int frame = 0;
        if (highlightTimer > 0 && selectedTarget == 106) {
            frame = 1;
        }

        int x = leftIconX + dx;
        int y = buttonRowY + dy;
        if (GameCanvas.hasPointerEvents) {
            g.drawRegion(UiKit.chatIcon, 0, frame << 4, 22, 16, 0, x, y + clockSway.offset, 0);
        } else {
            g.drawImage(UiKit.chatIcon, x, y + clockSway.offset, 0);
        }

        if (!GameCanvas.hasPointerEvents && GameCanvas.mainScreen == GameCanvas.gameScene) {
            g.drawImage(UiKit.keyHint, clockX, clockY + GameData.panelOffset, 0);
        }

        if (GameData.unreadCount > 0) {
            int shift = -3;
            if (GameCanvas.hasPointerEvents) {
                shift = 0;
            }

            String label = GameData.unreadCount + "";
            if (GameData.unreadCount > 9) {
                label = "9+";
            }

            Fonts.fontBold.drawText(g, label, x + shift, y + clockSway.offset + 2, 2);
        }

        if (GameCanvas.hasPointerEvents && GameCanvas.mainScreen == GameCanvas.gameScene) {
            int autoFrame = 2;
            if (!showHint) {
                autoFrame = 0;
            } else if (GameCanvas.frameCounter % 12 < 7) {
                autoFrame = 1;
            }

            UiKit.autoIcon.drawFrame(autoFrame, rightIconX, rightIconY, 0, 0, g);
            UiKit.autoLabel.drawFrame(autoFrame, rightIconX + 3, rightIconY - 33, 0, 0, g);
        }

    }

    /**
     * Keeps the chat icon bouncing while messages are unread and resets it otherwise; button 5
     * bounces while an item change is flagged.
     */
    public static void clearPendingTimers() {
        if (GameData.unreadCount > 0) {
            clockSway.update();
        } else {
            clockSway.offset = 0;
        }

        if (Inventory.itemChanged) {
            questSway.update();
        }

    }

    /**
     * Counts the tap effect up to 10; paintEffect shows frame effectFrame / 2, giving five frames
     * of two ticks each.
     */
    public static void advanceEffect() {
        if (effectFrame < 10) {
            ++effectFrame;
        }

    }

    public static void paintEffect(GraphicsWrapper g) {
        if (effectFrame < 10 && UiKit.tapEffect != null) {
            UiKit.tapEffect.drawFrame(effectFrame / 2, effectX, effectY, 0, 3, g);
        }

    }

    /**
     * Draws the timed overlays: a progress bar, the status or PvP timer box, float texts, the
     * second countdown, the zone warning, the centre icon, the map mode 10 panel and the war
     * score. Several images load on first use, and that frame skips their drawing.
     */
    public final void paintTimers(GraphicsWrapper g) {
        // The small bar at the top right shows notifyIcon against notifyCount whenever the count
        // is zero or more.
        if (notifyCount >= 0) {
            g.setColor(-3426402);
            g.fillRect(Screen.screenWidth - 60 - 2, 77, 58, 12);
            drawBar(g, (byte) 1, notifyIcon, notifyCount, Screen.screenWidth - 60 - 1, 78, 0, 10, 56, 0, false, 0, false, 0);
        }

        if (MapState.modeB != 10 && isTimerMode()) {
            // The status box is hidden while a menu is open, while a touch quest list is showing
            // and while spectating.
            if (!GameCanvas.currentMenu.active
                    && (!GameCanvas.hasPointerEvents || slideOffset >= 75 || questList == null || questList.size() <= 0)
                    && !GameData.spectating) {
                if (ownGauge.mode != 4 && GameCanvas.worldMap.regionId != 995) {
                    int boxWidth = statusWidth;
                    int top = 42;
                    int centerX = Screen.screenWidth - boxWidth / 2 - 3;
                    if (!GameCanvas.hasPointerEvents && questList != null && questList.size() > 0) {
                        top = 80;
                        centerX = 35;
                    }

                    // Gauge mode 2 uses a small button box at the right, moved up to y 42 in
                    // regions 167 to 175.
                    if (ownGauge.mode == 2) {
                        centerX = Screen.screenWidth - 27;
                        top = 94 + GameData.panelOffset;
                        if (GameCanvas.worldMap.regionId >= 167 && GameCanvas.worldMap.regionId <= 175) {
                            top = 42 + GameData.panelOffset;
                        }

                        UiKit.drawSmallButton(g, centerX - 27 - 2, top + 3, 54, 27);
                    } else {
                        UiKit.drawFrame(g, centerX - boxWidth / 2 - 1, top, boxWidth, 32, (byte) 1, 4);
                    }

                    Fonts.fontSmall.drawText(g, ownGauge.text, centerX, top + statusHeight / 5, 2);
                    ownGauge.paintTimer(g, Fonts.fontSmall, centerX, top + statusHeight / 2 + statusHeight / 5 + 4);
                } else if (pvpStyle == 1) {
                    int centerX = Screen.screenWidth / 2 + 8;
                    if (GameData.pvpSide == 1) {
                        centerX = Screen.screenWidth / 2;
                    }

                    int top = 2 + GameData.panelOffset;
                    if (Screen.screenWidth < 280) {
                        if (UiKit.pvpTimerSmall == null) {
                            UiKit.pvpTimerSmall = ImageHolder.loadFromResource("/interface/timepvpsmall2.png");
                        } else {
                            g.drawImage(UiKit.pvpTimerSmall, centerX, 29, 3);
                            UiKit.drawOutlinedText(g, String.valueOf(ownGauge.scoreA), centerX - 21, 4 + statusHeight / 5, 2, 0, 7);
                            UiKit.drawOutlinedText(g, String.valueOf(ownGauge.scoreB), centerX + 21, 4 + statusHeight / 5, 2, 0, 7);
                            ownGauge.paintTimer(g, Fonts.fontCenter, centerX, 4 + statusHeight / 2 + statusHeight / 5 + 4 + 8);
                        }
                    } else if (UiKit.pvpTimer == null) {
                        UiKit.pvpTimer = ImageHolder.loadFromResource("/interface/timepvp2.png");
                    } else {
                        g.drawImage(UiKit.pvpTimer, centerX, top + 25, 3);
                        UiKit.drawOutlinedText(g, String.valueOf(ownGauge.scoreA), centerX - 34, top + 5 + statusHeight / 5, 2, 0, 7);
                        UiKit.drawOutlinedText(g, String.valueOf(ownGauge.scoreB), centerX + 34, top + statusHeight / 5 + 5, 2, 0, 7);
                        ownGauge.paintTimer(g, Fonts.fontCenter, centerX, top + statusHeight / 2 + statusHeight / 5 + 4 + 4);
                    }
                } else {
                    int centerX = Screen.screenWidth / 2 + 8;
                    if (GameData.pvpSide == 1) {
                        centerX = Screen.screenWidth / 2;
                    }

                    int top = 2 + GameData.panelOffset;
                    if (Screen.screenWidth < 280) {
                        if (UiKit.pvpTimerSmall == null) {
                            UiKit.pvpTimerSmall = ImageHolder.loadFromResource("/interface/timepvpsmall.png");
                        } else {
                            g.drawImage(UiKit.pvpTimerSmall, centerX, 29, 3);
                            UiKit.drawOutlinedText(g, String.valueOf(ownGauge.scoreA), centerX - 21, 4 + statusHeight / 5, 2, 6, 7);
                            UiKit.drawOutlinedText(g, String.valueOf(ownGauge.scoreB), centerX + 21, 4 + statusHeight / 5, 2, 1, 7);
                            ownGauge.paintTimer(g, Fonts.fontCenter, centerX, 4 + statusHeight / 2 + statusHeight / 5 + 4 + 8);
                        }
                    } else if (UiKit.pvpTimer == null) {
                        UiKit.pvpTimer = ImageHolder.loadFromResource("/interface/timepvp.png");
                    } else {
                        g.drawImage(UiKit.pvpTimer, centerX, top + 25, 3);
                        UiKit.drawOutlinedText(g, String.valueOf(ownGauge.scoreA), centerX - 34, top + 5 + statusHeight / 5, 2, 6, 7);
                        UiKit.drawOutlinedText(g, String.valueOf(ownGauge.scoreB), centerX + 34, top + statusHeight / 5 + 5, 2, 1, 7);
                        ownGauge.paintTimer(g, Fonts.fontCenter, centerX, top + statusHeight / 2 + statusHeight / 5 + 4 + 4);
                    }
                }
            }
        }

        paintRivalGauge(g);
        // The second countdown sits at the right edge, or under the panel drawn by paintLolPanel
        // in map mode 10.
        if (rivalGauge.seconds > 0) {
            int top = 124 + GameData.panelOffset;
            int centerX = Screen.screenWidth - 27 - 2;
            if (MapState.modeB == 10) {
                top = lolY + 28;
                centerX = lolX;
            }

            UiKit.drawSmallButton(g, centerX - 27, top + 3, 54, 27);
            Fonts.fontSmall.drawText(g, rivalGauge.text, centerX, top + statusHeight / 5, 2);
            rivalGauge.paintTimer(g, Fonts.fontSmall, centerX, top + statusHeight / 2 + statusHeight / 5 + 4);
        }

        // The zone warning shows only for players above level 1 and moves with warningY, which
        // tickAnimations drives.
        if (warningY > 0 && GameData.session != null && GameData.session.level > 1) {
            UiKit.drawTitleBar(g, Screen.centerX - warningWidth / 2, warningY + GameData.panelOffset - 40, warningWidth, 36);
            UiKit.drawOutlinedTextBasic(g, warningText, Screen.centerX, warningY + GameData.panelOffset - 40 + GameCanvas.lineHeight / 2, 2, (byte) 0);
            Fonts.fontCenter.drawText(g, "- " + Strings.zoneLabel + " " + MapState.isUnitStep(MapState.modeA) + " -", Screen.centerX, warningY + GameData.panelOffset - 40 + GameCanvas.lineHeight * 3 / 2, 2);
        }

        if (messageType >= 0) {
            int centerX = Screen.centerX;
            switch (messageType) {
                case 0:
                case 2:
                case 3:
                case 4:
                    if (pvpIcons == null) {
                        loadMessageIcons();
                        break;
                    }
                    g.drawImage(pvpIcons[messageType], centerX + slideX, 80 + slideY, 3);
                    break;
                case 1: {
                    if (pvpIcons == null) {
                        loadMessageIcons();
                        break;
                    }
                    int frame;
                    // The type 1 icon counts down through six frames as messageLife drops from 75:
                    // frame 5 at 75, 4 from 60, 3 from 50, 2 from 35, 1 from 25 and 0 below.
                    if (messageLife >= 75) {
                        frame = 5;
                    } else if (messageLife >= 60) {
                        frame = 4;
                    } else if (messageLife >= 50) {
                        frame = 3;
                    } else if (messageLife >= 35) {
                        frame = 2;
                    } else if (messageLife >= 25) {
                        frame = 1;
                    } else {
                        frame = 0;
                    }

                    g.drawRegion(pvpIcons[1], 0, frame * 20, 20, 20, 0, centerX + slideX, 80 + slideY, 3);
                    break;
                }
                default:
                    break;
            }
        }

        if (MapState.modeB == 10) {
            paintLolPanel(g);
        }

        if (GameData.showWarScore) {
            // The border loads on the first call, and the score appears from the next frame.
            if (eventBorder == null) {
                eventBorder = ImageHolder.loadFromResource("/interface/wwborder.png");
                return;
            }
            g.drawImage(eventBorder, Screen.screenWidth / 2, 15 + GameData.panelOffset, 3);
            Fonts.fontCenter.drawText(g, GameData.session.warPoints + "", Screen.screenWidth / 2, 3 + GameData.panelOffset, 2);
            Fonts.fontRed.drawText(g, GameData.session.warKills + "", Screen.screenWidth / 2 - 12, 15 + GameData.panelOffset, 2);
            Fonts.fontItalic.drawText(g, GameData.session.warDeaths + "", Screen.screenWidth / 2 + 12, 15 + GameData.panelOffset, 2);
        }

    }

    /**
     * Draws the float texts right-aligned at the screen edge, stacked upward from one line above
     * bottomY; type 3 and type 4 lines use different colours, and other types are skipped.
     */
    private static void paintRivalGauge(GraphicsWrapper g) {
        for (int index = 0; index < floatQueue.size(); ++index) {
            SpeechBubble floating = (SpeechBubble) floatQueue.get(index);
            int x = Screen.screenWidth - 4;
            int y = bottomY - GameCanvas.lineHeight - index * GameCanvas.lineHeight;
            if (floating.type == 3) {
                UiKit.drawText(g, floating.text, x, y, 1, 0);
            } else if (floating.type == 4) {
                UiKit.drawText(g, floating.text, x, y, 1, 5);
            }
        }

    }

    /**
     * True when ownGauge is counting down or the map's region id is one of the ids tested here;
     * false when either object is missing.
     */
    private static boolean isTimerMode() {
        if (ownGauge != null && GameCanvas.worldMap != null) {
            if (ownGauge.seconds > 0 || GameCanvas.worldMap.regionId == 995 || GameCanvas.worldMap.regionId == 997 || GameCanvas.worldMap.regionId == 997 || GameCanvas.worldMap.regionId >= 988 && GameCanvas.worldMap.regionId >= 995) {
                return true;
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Draws the map mode 10 score panel at lolX/lolY. Icons load on first use, and the frame image
     * is loaded and drawn only outside low-graphics mode. The four values sit in pairs on either
     * side of the timer. The nine tiles form a grid with columns at -35, 0 and +35 and rows at -9,
     * +7 and +23 from lolY.
     */
    private static void paintLolPanel(GraphicsWrapper g) {
        if (lolIcons == null) {
            lolIcons = new Animation[6];

            for (int index = 0; index < lolIcons.length; ++index) {
                lolIcons[index] = new Animation(ImageHolder.loadFromResource("/interface/lol" + index + ".png"), 2);
            }

            if (!GameCanvas.lowGraphic) {
                lolFrame = ImageHolder.loadFromResource("/interface/lol10.png");
            }

            lolOverlay = ImageHolder.loadFromResource("/interface/lol12.png");
        }

        if (!GameCanvas.lowGraphic) {
            g.drawImage(lolFrame, lolX, lolY, 3);
        }

        ownGauge.paintTimer(g, Fonts.fontCenter, lolX, lolY - 30);
        UiKit.drawText(g, lolValueA + "", lolX - 37, lolY - 29, 2, 6);
        UiKit.drawText(g, lolValueB + "", lolX - 23, lolY - 28, 2, 6);
        UiKit.drawText(g, lolValueC + "", lolX + 38, lolY - 29, 2, 1);
        UiKit.drawText(g, lolValueD + "", lolX + 24, lolY - 28, 2, 1);
        if (clockState == 1) {
            g.drawImage(lolOverlay, lolX - 60, lolY - 8, 3);
        }

        for (int index = 0; index < tileFrames.length; ++index) {
            lolIcons[tileFrames[index][0]].drawFrame(tileFrames[index][1], lolX - 35 + index / 3 * 35, lolY + 3 - 12 + 16 * (index % 3), 0, 3, g);
        }

    }

    /**
     * Advances the once-per-tick timers: both countdowns, the zone warning and the centre icon
     * slide. The warning stays at a fixed height for 80 ticks, then gets speed 8 that drops by 2
     * each tick. From y 50 it rises to 62 and then falls until it passes the top, which ends it.
     */
    public static void tickAnimations() {
        if (ownGauge.seconds > 0) {
            ownGauge.tick();
        }

        if (rivalGauge.seconds > 0) {
            rivalGauge.tick();
        }

        if (warningState >= 0) {
            if (++warningState <= 80) {
                warningY = Screen.screenHeight / 5 + 14;
                if (GameCanvas.smallScreen) {
                    warningY = 50;
                }
            } else {
                warningSpeed -= 2;
                if ((warningY += warningSpeed) <= 0) {
                    warningState = -1;
                }
            }

            if (warningState == 80) {
                warningSpeed = 8;
            }
        }

        // Type 0 enters from the left 50 pixels per tick and leaves to the right after tick 20.
        // Type 2 enters from the right 80 per tick and leaves left. Type 3 rises 80 per tick and
        // type 4 drops 10 per tick, each during its first ten ticks. On a 320 screen type 0 goes
        // -160, -110, -60, -10, then 0.
        if (messageType >= 0) {
            ++messageTicks;
            if (messageType == 0) {
                if (messageTicks < 10) {
                    if (slideX < 0 && (slideX += 50) > 0) {
                        slideX = 0;
                    }
                } else if (messageTicks > 20 && slideX < Screen.screenWidth) {
                    slideX += 50;
                }
            } else if (messageType == 2) {
                if (messageTicks < 10) {
                    if (slideX > 0 && (slideX -= 80) < 0) {
                        slideX = 0;
                    }
                } else if (messageTicks > 20 && slideX > -Screen.screenWidth) {
                    slideX -= 50;
                }
            } else if (messageType == 3) {
                if (messageTicks < 10 && slideY > 0 && (slideY -= 80) < 0) {
                    slideY = 0;
                }
            } else if (messageType == 4 && messageTicks < 10 && slideY < 0 && (slideY += 10) > 0) {
                slideY = 0;
            }

            if (--messageLife <= 0) {
                messageType = -1;
            }
        }

    }

    /**
     * Draws the target list rows at listX while targetListTimer is above -5, so the rows stay
     * drawn while the list slides out. Names longer than 11 characters are cut to 10, kind 99
     * shows the zone label, type 2 uses frame style 3, and kind 1 rows (except subTypes 2 and 3)
     * add an avatar.
     */
    public static void paintSidebar(GraphicsWrapper g) {
        if (targetListTimer > -5) {
            int rowHeight = GameCanvas.lineHeight + 8;

            for (int index = 0; index < targetList.size(); ++index) {
                Character2 candidate;
                String label = (candidate = (Character2) targetList.get(index)).name;
                if (candidate.getKind() == 99) {
                    label = Strings.zoneLabel;
                }

                if (label.length() > 11) {
                    label = candidate.name.substring(0, 10);
                }

                int style = 1;
                if (candidate.type == 2) {
                    style = 3;
                }

                int x = listX;
                UiKit.drawFrame(g, x, 60 + rowHeight * index, 68, rowHeight - 4, (byte) style, 4);
                if (candidate.getKind() == 1 && candidate.subType != 2 && candidate.subType != 3) {
                    Fonts.fontCenter.drawText(g, label, x + 21, 60 + GameCanvas.lineHeight / 4 + rowHeight * index, 0);
                    candidate.drawAvatar(g, x + 10, 60 + GameCanvas.lineHeight / 2 + rowHeight * index, 2);
                } else {
                    Fonts.fontCenter.drawText(g, label, x + 35, 60 + GameCanvas.lineHeight / 4 + rowHeight * index, 2);
                }
            }

        }
    }

    /**
     * The quest tab is drawn at the right edge only while the list is fully hidden, with its
     * pressed frame during a short hold.
     */
    public final void paintHints(GraphicsWrapper g) {
        if (questList != null && questList.size() != 0) {
            if (GameCanvas.currentMenu.active) {
                return;
            }

            int frame = 0;
            if (questHoldTicks > 0 && questOpen) {
                frame = 1;
            }

            boolean collapsed = true;
            if (slideOffset < 75) {
                collapsed = false;
            }

            if (collapsed) {
                g.drawRegion(otherImages[4], 0, frame * 40, 16, 40, 2, Screen.screenWidth - 14, Screen.screenHeight / 2 - 35, 0);
            }
        }

    }

    /**
     * Draws each quest as a two-line row shifted right by slideOffset, with its name cut like the
     * target list, its sprite (animated like the banner icon) and its maxDamage value.
     */
    private void paintQuestList(GraphicsWrapper g) {
        if (questList != null && questList.size() != 0) {
            int lineHeight = GameCanvas.lineHeight;

            for (int index = 0; index < questList.size(); ++index) {
                Item quest;
                String label;
                if ((label = (quest = (Item) questList.get(index)).name).length() > 11) {
                    label = quest.name.substring(0, 10);
                }

                int x = Screen.screenWidth - 70 + slideOffset;
                UiKit.drawFrame(g, x, 60 + (lineHeight << 1) * index, 68, (lineHeight << 1) - 4, (byte) 1, 4);
                Fonts.fontCenter.drawText(g, label, x + 21, 60 + GameCanvas.lineHeight / 4 + (lineHeight << 1) * index - 2, 0);
                ModelRef icon;
                if ((icon = SpriteStore.findSprite(quest.parentId)) != null && icon.model != null) {
                    if (icon.scale == -1) {
                        icon.refresh();
                    }

                    if (icon.scale <= 1) {
                        g.drawImage(icon.model, x + 10, 60 + GameCanvas.lineHeight / 2 + (lineHeight << 1) * index, 3);
                    } else {
                        int frameDelay;
                        if (iconFrame >= icon.scale - 1) {
                            frameDelay = 15;
                        } else {
                            frameDelay = 3;
                        }

                        if (MathUtil.abs(GameCanvas.frameCounter - iconTick) > frameDelay) {
                            ++iconFrame;
                            if (iconFrame >= icon.scale) {
                                iconFrame = 0;
                            }

                            iconTick = GameCanvas.frameCounter;
                        }

                        g.drawRegion(icon.model, 0, iconFrame * icon.width, icon.width, icon.width, 0, x + 10, 60 + GameCanvas.lineHeight / 2 + (lineHeight << 1) * index, 3);
                    }
                }

                UiKit.drawOutlinedText(g, quest.maxDamage + "", x + 34, 60 + (lineHeight << 1) * index + lineHeight, 2, 6, 7);
            }

        }
    }

    /**
     * While the timer runs, the list slides in with speed growing 10 per update (10, 20, 30 …)
     * until it stops at 70 pixels from the edge. Afterwards it slides back out the same way; four
     * updates cover the 70 pixels.
     */
    public static void tickPvpList() {
        if (--targetListTimer > 0) {
            if (listX > Screen.screenWidth - 70) {
                listSpeed += 10;
                if ((listX -= listSpeed) < Screen.screenWidth - 70) {
                    listX = Screen.screenWidth - 70;
                    listSpeed = 0;
                }
            }
        } else if (listX < Screen.screenWidth) {
            listSpeed += 10;
            listX += listSpeed;
        }

    }

    /**
     * Starts a centre icon of the given type: it chooses the lifetime and the off-screen start
     * offset that tickAnimations slides in; other types leave both offsets at 0.
     */
    public static void showMessage(byte type) {
        messageType = type;
        slideY = 0;
        slideX = 0;
        messageTicks = 0;
        switch (messageType) {
            case 0:
                messageLife = 25;
                slideX = -Screen.screenWidth / 2;
                break;
            case 1:
                messageLife = 75;
                break;
            case 2:
                messageLife = 25;
                slideX = Screen.screenWidth / 2;
                break;
            case 3:
                messageLife = 60;
                slideY = Screen.screenHeight - 80;
                break;
            case 4:
                slideY = -80;
                messageLife = 60;
                break;
            default:
                break;
        }

    }

    /**
     * Loads the five centre icons, taking the "_e" variants for every entry except 1 when language
     * is 1.
     */
    private static void loadMessageIcons() {
        pvpIcons = new ImageHolder[5];

        for (int index = 0; index < pvpIcons.length; ++index) {
            if (index == 1 || GameCanvas.language != 1) {
                pvpIcons[index] = ImageHolder.loadFromResource("/interface/pvp" + index + ".png");
            } else {
                pvpIcons[index] = ImageHolder.loadFromResource("/interface/pvp" + index + "_e.png");
            }
        }

    }

    /**
     * Releases every image, table and queue and zeroes the counters. initStatics followed by
     * layoutScreen must run before any paint or update method here is used again.
     */
    public static void clears() {
        moveImages = null;
        fireImages = null;
        otherImages = null;
        pvpIcons = null;
        pvpBars = null;
        infoBackground = null;
        infoIcon = null;
        defaultIcon = null;
        barBackground = null;
        newsIcon = null;
        altIcon = null;
        lolFrame = null;
        unusedImage = null;
        lolOverlay = null;
        eventBorder = null;
        bannerLeft = null;
        bannerRight = null;
        bannerSprites = null;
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
        lolValueA = 0;
        lolValueB = 0;
        lolValueC = 0;
        lolValueD = 0;
        baseX = 0;
        baseY = 0;
        selectedTarget = 0;
        moveRadius = 0;
        highlightTimer = 0;
        arcStart = 0;
        arcRadius = 0;
        sidebarX = 0;
        rowX = 0;
        rowY = 0;
        slotSize = 0;
        sidebarTop = 0;
        sidebarLeft = 0;
        panelRowHeight = 0;
        panelWidth = 0;
        pvpCenterX = 0;
        pvpRowY = 0;
        slideX = 0;
        slideY = 0;
        lolX = 0;
        lolY = 0;
        bottomY = 0;
        pendingTarget = false;
        mode = 0;
        messageType = 0;
        messageLife = 0;
        clockState = 0;
        touchActive = false;
        pvpQueue = null;
        effectQueue = null;
        notifyQueue = null;
        floatQueue = null;
        effectX = 0;
        effectY = 0;
        effectFrame = 0;
        ownGauge = null;
        rivalGauge = null;
        sidebarLeftSide = false;
        showMiddleCard = false;
        lolIcons = null;
        badgeList = null;
        tradeDelay = 0;
        slotSpacing = 0;
        spinnerSteps = 0;
        spinnerIndex = 0;
        spinnerStep = 0;
        spinnerTick = 0;
        spinnerIdle = false;
        flagA = false;
        flagB = false;
        flashColorsA = null;
        flashColorsB = null;
        dotCount = 0;
        messageWidth = 0;
        messageIconX = 0;
        messageHold = 0;
        messageOffset = 0;
        reservedValue = 0;
        blinkCounter = 0;
        blinkUp = false;
        colorTable = null;
        flashOffsetA = 0;
        flashOffsetB = 0;
        targetList = null;
        pvpSlide = 0;
        pvpTicks = 0;
        pvpSpeed = 0;
        pvpHold = 0;
        pendingEvent = null;
        activeAlert = null;
        activeNotice = null;
        activeBanner = null;
        messageBox = null;
        messageBoxWidth = 0;
        spinnerLastFrame = 0;
        bannerFrame = 0;
        bannerDrop = 0;
        leftIconX = 0;
        buttonRowY = 0;
        clockX = 0;
        clockY = 0;
        rightIconX = 0;
        rightIconY = 0;
        showHint = false;
        clockSway = null;
        questSway = null;
        warningY = 0;
        warningSpeed = 0;
        warningState = 0;
        warningWidth = 0;
        notifyIcon = 0;
        notifyCount = 0;
        statusWidth = 0;
        statusHeight = 0;
        warningText = null;
        pvpStyle = 0;
        listX = 0;
        listSpeed = 0;
        targetListTimer = 0;
        questList = null;
        messageTicks = 0;
    }
}
