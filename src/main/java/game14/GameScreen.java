/*
 * Draws the in-game HUD and turns pointer input on it into game actions. Layout tables of button,
 * menu, quick-slot and effect positions are static arrays: initDefaults allocates them, and
 * layout, updateView and layoutBottom fill them for the current mode. The paint methods read those
 * tables and the shared timers, and the update methods move the timers and write the press state,
 * chiefly selectedId and selectTimer, which the next paint uses to choose the pressed frame of a
 * control. A skill-set swap runs across both passes: pressMenu(2) sets frame, paint and paintMoves
 * slide both sets, and paintMoves flips LocalPlayer.activeSet at the end. clears nulls every table
 * and queue, so initDefaults must run again before the HUD is used.
 */
package game14;

public final class GameScreen {
    /**
     * Loaded only on touch screens by layout: index 0 is the stick base, and index 1 holds the
     * four lit direction pieces that paintMoveSlot crops.
     */
    public static SpriteImage[] moveImages;
    /**
     * Three images, each with two stacked 50x50 frames (normal, then pressed at y 50): index 1
     * frames skill button 2 in stick mode, index 0 the other skill buttons, index 2 the quick
     * slots.
     */
    private static SpriteImage[] fireImages;
    /**
     * Menu button images, each with two stacked frames of menuSize height; index 4 is also drawn
     * mirrored as the reward-list tab.
     */
    public static SpriteImage[] otherImages;
    /**
     * Slide banners loaded lazily by loadPvpSlideImages; index 1 is a strip of 20x20 frames chosen
     * by slideTime.
     */
    public static SpriteImage[] pvpImages;
    /**
     * Header pieces loaded lazily by loadPvpImages: 0 is the side panel (mirrored on the right), 1
     * and 2 hold bar fills for paintBar types 96 to 98, 3 is the 7x7 star strip, 4 the centre
     * piece.
     */
    public static SpriteImage[] pvpNewImages;
    public static SpriteImage infoBackground;
    public static SpriteImage infoFrame;
    public static SpriteImage levelIcon;
    public static SpriteImage barBackground;
    public static SpriteImage infoNewImage;
    public static SpriteImage levelIconAlt;
    private static SpriteImage lol10Image;
    public static SpriteImage spareImage;
    private static SpriteImage lol12Image;
    private static SpriteImage wwBorder;
    public static SpriteImage worldIcon;
    public static SpriteImage privateIcon;
    public static Animation statusIcons;
    public static Animation extraIcons;
    /**
     * Centres of the six skill buttons, rewritten by updateView for each mode; index 2 is the main
     * attack button in stick mode.
     */
    public static int[][] buttonPos;
    /**
     * Centres of the six quick-slot buttons on touch screens.
     */
    private static int[][] otherPos;
    /**
     * Start positions of the incoming skill set during a swap: the button positions reflected
     * across the right edge (stick mode) or across the bottom edge.
     */
    private static int[][] mirrorPos;
    /**
     * Centres of the four stick pieces in the order left, right, up, down, as layout derives them
     * from stickX and stickY.
     */
    private static int[][] movePos;
    /**
     * Top-left corners of the six menu buttons; the index is the case number handled by pressMenu.
     */
    public static int[][] menuPos;
    /**
     * Width and single-frame height of each menu button, used both for drawing and for the hit
     * box.
     */
    private static int[][] menuSize;
    /**
     * Per-button displacement for a swap, stored at 100 times the per-frame scale so paint can
     * apply offset * frame / 100.
     */
    private static int[][] slideOffsets;
    /**
     * Twelve effect icon positions used by paintEffects; the second six are set only in the two
     * touch layouts.
     */
    private static int[][] slotPos;
    /**
     * Key indexes that the stick writes into GameCanvas.keyStates, indexed by the direction number
     * update derives from the pointer angle; they are even, so they never equal the odd skill ids.
     */
    public int[] directions = {4, 6, 2, 8};
    /**
     * Per-button label drawn beside non-touch buttons and stored in selectedId when a skill button
     * is held.
     */
    private static int[] slotIds;
    /**
     * Nine (icon, frame) pairs that paintArenaScore draws as a 3x3 grid, with the first value
     * indexing lolIcons.
     */
    public static short[][] lolSlots;
    public static int scoreA;
    public static int scoreB;
    public static int scoreC;
    public static int scoreD;
    public static int stickX;
    public static int stickY;
    /**
     * Id of the control shown pressed: skill ids from slotIds, 100 plus the menu index, 106 for
     * mail, 200 plus the quick-slot index, or a directions value for the stick.
     */
    public static int selectedId;
    public static int pieceSize;
    /**
     * Frames left to show the selectedId control pressed; input sets it to 3 and update counts it
     * down.
     */
    public static int selectTimer;
    /**
     * Angle in degrees of the first skill button on the stick-mode arc; later buttons step back 35
     * degrees.
     */
    private static int arcStart;
    private static int arcRadius;
    private static int targetInfoX;
    private static int baseX;
    private static int baseY;
    /**
     * Spacing between skill buttons and also the side of their square hit box (28, or 32 on touch
     * screens).
     */
    private static int buttonSpacing;
    private static int panelY;
    private static int panelX;
    private static int barHeight;
    public static int panelWidth;
    private static int slotsCenterX;
    private static int slotsY;
    private static int slideX;
    private static int slideY;
    private static int arenaX;
    private static int arenaY;
    private static int footerY;
    /**
     * Frames left before a computed path is handed to the player; 2 is set on a tap, and the path
     * is committed when it reads 1.
     */
    private int clickDelay;
    /**
     * Progress of the skill-set swap: 0 means idle, and 1 up to swapFrames - 1 are the animation
     * frames.
     */
    private int frame;
    private int swapFrames;
    /**
     * Path from the last tap, held until clickDelay commits it to the player or a later tap
     * replaces it.
     */
    private short[] path;
    private int pathDir;
    private boolean collapseHeld;
    /**
     * Frames the reward tab stays drawn as pressed after a hold.
     */
    private int collapsePressTimer;
    public static boolean targetChanged;
    /**
     * Touch layout: 0 is the stick layout and 1 is tap-to-move; layout forces 0 on non-touch
     * devices.
     */
    public static byte mode;
    /**
     * Active PvP slide banner, or -1 for none; showPvpSlide sets it and updateOverlay clears it
     * when slideTime runs out.
     */
    private static byte slideType;
    private static byte slideTime;
    public static byte lolState;
    /**
     * Cleared for the frame once a menu, mail or toggle press used the pointer, so that the same
     * tap does not also reach skills, portals or the map.
     */
    private static boolean inputFree;
    public static ObjectList effects;
    public static ObjectList noticeQueue;
    public static ObjectList messageQueue;
    public static ObjectList sideMessages;
    private static int markerX;
    private static int markerY;
    private static int markerFrame;
    /**
     * Pixels subtracted from the mail and panel y on small screens (10), 0 otherwise.
     */
    private int modeCounter;
    public static Countdown mainCountdown;
    public static Countdown sideCountdown;
    private static boolean rightAlign;
    public static boolean noticesVisible;
    private static Animation[] lolIcons;
    public static BuffIcon[] buffIcons;
    public static int countdown;
    public static int slotCell;
    /**
     * Frames of the reveal pass in paintSlots, in which icons appear one cell per frame behind a
     * white cell.
     */
    public static int revealTimer;
    public static int animIndex;
    public static int animFrame;
    private static int animTick;
    public static boolean animDone;
    private static boolean hpBuffActive;
    private static boolean mpBuffActive;
    /**
     * Four stripe colours for the moving HP bar shine; paintBar draws each 2 px wide except the
     * last at 1 px, 7 px in all.
     */
    private static int[] hpShineColors;
    private static int[] mpShineColors;
    public static byte starCount;
    public static int barWidth;
    public static int barPadX;
    public static int currencyTimer;
    /**
     * Vertical offset of the currency strip, kept between -25 (tucked up) and 0 (shown) by
     * paintCurrency.
     */
    private static int currencySlide;
    public static int spareValue;
    private static int arrowFrame;
    private static boolean arrowForward;
    /**
     * Ten rows of (fill, back, low-value flash) colours for paintBar types 102, 104 and 106,
     * chosen by aura / 10.
     */
    private static int[][] colorTable;
    private static int hpShinePos;
    private static int mpShinePos;
    private int portalCooldown;
    private int pathX;
    private int pathY;
    private boolean pathAttack;
    public static ObjectList nearbyList;
    /**
     * Radius in world pixels within which pickCharacter accepts a character for a tap.
     */
    private int pickRange;
    /**
     * Current y of the notice panel bottom: it grows from 0 to noticeHeight + 3 as the notice
     * slides in and shrinks back as it leaves.
     */
    private static int noticeY;
    private static int noticeTick;
    private static int noticeSpeed;
    private static int noticeDuration;
    public static Notice currentNotice;
    public static TextBubble bottomBubble;
    public static TextBubble worldBubble;
    public static TextBubble topBubble;
    private static TextBubble centerBubble;
    private static int centerBubbleWidth;
    private static int iconTick;
    private static int iconFrame;
    private static int bubbleLift;
    public static int mailX;
    public static int mailY;
    private static int keyHintX;
    private static int keyHintY;
    public static int toggleX;
    public static int toggleY;
    public static boolean toggleOn;
    private static ShakeEffect overlay;
    private static ShakeEffect infoOverlay;
    private static int bannerY;
    private static int bannerSpeed;
    public static int bannerTimer;
    public static int bannerWidth;
    public static int bossHp;
    public static int bossMaxHp;
    private static int countdownWidth;
    private static int countdownHeight;
    public static String title;
    public static int pvpStyle;
    private static int listX;
    private static int listSpeed;
    public static int listTimer;
    public static ObjectList rewardList;
    /**
     * Horizontal offset of the touch reward list: 0 is fully shown and 75 is hidden off the right
     * edge.
     */
    private byte rewardSlide;
    /**
     * Step applied to rewardSlide each frame while it moves: +5 to hide, -5 to show.
     */
    private byte rewardStep;
    private boolean rewardMoving;
    private int rewardIconTick;
    private int rewardIconFrame;
    private static int slideTick;

    static {
        // Static.regClass runs first and then cinitclone, so every default set by initDefaults is
        // in place before any method of the class runs.
        Static.regClass(16);
        cinitclone();
    }

    /**
     * Allocates the fixed-size tables (six buttons, six menu entries, four stick pieces, twelve
     * effect slots) and sets the timers, queues, bubbles and colours to their starting values; the
     * position tables stay zero until layout fills them.
     */
    public static void initDefaults() {
        buttonPos = new int[6][2];
        otherPos = new int[6][2];
        mirrorPos = new int[6][2];
        movePos = new int[4][2];
        menuPos = new int[6][2];
        menuSize = new int[6][2];
        slideOffsets = new int[6][2];
        slotPos = new int[12][2];
        slotIds = new int[] {1, 3, 5, 7, 9, 0};
        lolSlots = new short[][] {{1, 1}, {3, 1}, {1, 1}, {5, 1}, {0, 1}, {5, 1}, {2, 1}, {4, 1}, {2, 1}};
        pieceSize = 30;
        selectTimer = 0;
        arcStart = 285;
        arcRadius = 50;
        buttonSpacing = 28;
        panelY = 50;
        mode = 1;
        // -1 means no slide banner is active; updateOverlay and paintOverlay only act on values of
        // 0 or more.
        slideType = -1;
        inputFree = true;
        effects = new ObjectList((byte) 0);
        noticeQueue = new ObjectList((byte) 0);
        messageQueue = new ObjectList((byte) 0);
        sideMessages = new ObjectList((byte) 0);
        mainCountdown = new Countdown();
        sideCountdown = new Countdown();
        rightAlign = false;
        noticesVisible = true;
        short[][] elementIcons = {{227}, {228, 229}, {230, 231}, {232, 234}, {235, 236}, {237, 238}, {239, 240},
                {241}, {242}, {243, 244}};
        String[] elementNames = {"Cau su", "L\u1eeda", "B\u0103ng", "Kh\u00f3i", "C\u00e1t", "S\u00e9t",
                "Nham th\u1ea1ch", "Chim \u01b0ng", "B\u00e1o \u0111\u00f3m", "Ch\u1ea5n thi\u00ean"};
        countdown = 0;
        slotCell = 17;
        animIndex = -1;
        animDone = true;
        hpBuffActive = false;
        mpBuffActive = false;
        // The HP and MP shine arrays must keep the same length; paintBar derives the stripe width
        // and the minimum bar value for a shine from .length.
        hpShineColors = new int[] {-1365437, -1161637, -104071, -1365437};
        mpShineColors = new int[] {-13983020, -13649947, -9712641, -13983020};
        starCount = -1;
        barWidth = 145;
        barPadX = 5;
        currencyTimer = 0;
        arrowFrame = 0;
        arrowForward = true;
        colorTable = new int[][] {{-3145696, -11523546, -3107426}, {-9591036, -14338047, -4269175},
                {-4979594, -11468235, -3172933}, {-2131196, -11194622, -2307921}, {-9466447, -16636335, -5192226},
                {-16559697, -16627423, -6175055}, {-2051582, -11187943, -2305104}, {-16469814, -16626343, -5386284},
                {-4258801, -11730426, -3166287}, {-13105720, -15465912, -5595443}};
        hpShinePos = 0;
        mpShinePos = 0;
        nearbyList = new ObjectList((byte) 0);
        noticeY = 0;
        noticeTick = 0;
        noticeSpeed = 6;
        noticeDuration = 100;
        currentNotice = null;
        bottomBubble = null;
        worldBubble = null;
        topBubble = null;
        // The centre bubble is created up front because showCenterText writes into it without a
        // null check.
        centerBubble = new TextBubble("", (byte) 10);
        centerBubbleWidth = 0;
        iconTick = 0;
        iconFrame = 0;
        bubbleLift = 0;
        toggleOn = true;
        overlay = new ShakeEffect();
        infoOverlay = new ShakeEffect();
        bannerY = 0;
        bannerSpeed = 0;
        // A negative bossMaxHp hides the boss bar; paintOverlay draws it only when the value is 0
        // or more.
        bossHp = -1;
        bossMaxHp = -1;
        // Width and height of the countdown box; paintOverlay derives text offsets from
        // countdownHeight / 5 and countdownHeight / 2.
        countdownWidth = 60;
        countdownHeight = 20;
        title = "";
        pvpStyle = 0;
        listTimer = 0;
        rewardList = new ObjectList((byte) 0);
        slideTick = 0;
    }

    /**
     * Calls Loader.add(15) and then resets every static field through initDefaults.
     */
    public static void cinitclone() {
        Loader.add(15);
        initDefaults();
    }

    /**
     * Resets the per-instance path, portal and reward-list state; rewardSlide starts at 75, so the
     * touch reward list starts hidden and paint shows the normal HUD.
     */
    public GameScreen() {
        int[] directionOrder = new int[4];
        directionOrder[0] = 2;
        directionOrder[2] = 3;
        directionOrder[3] = 1;
        pathDir = 0;
        modeCounter = 0;
        portalCooldown = 0;
        pathAttack = false;
        short[] flagIds = {-1, 687, 688, 689, 690};
        String[] flagNames = {"causu 1", "l\u1eeda 1", "l\u1eeda 2", "b\u0103ng 1", "b\u0103ng 2", "kh\u00f3i 1",
                "kh\u00f3i 2", "c\u00e1t 1", "c\u00e1t 2", "s\u00e9t 1", "s\u00e9t 2", "nham 1", "nham 2", "chim 1",
                "b\u00e1o 1", "ch\u1ea5n thi\u00ean 1", "ch\u1ea5n thi\u00ean 2", "dao 1", "dao 2", "s\u00e1p 2",
                "s\u00e1p 1", "kilo 1"};
        pickRange = 40;
        rewardSlide = 75;
        rewardIconTick = 0;
        rewardIconFrame = 0;
    }

    /**
     * Computes screen-dependent positions once the screen size is known, loads the touch-only
     * images, and then runs updateHeader, updateView and updateMenuY, which the position tables
     * depend on before the first paint.
     */
    public final void layout() {
        if (!GameCanvas.touchScreen) {
            mode = 0;
        }
        // A swap runs for frames 1 to 4, because paintMoves resets frame on reaching 5.
        swapFrames = 5;
        targetInfoX = GameLoopCanvas.screenWidth - 56;
        barHeight = 20;
        mailX = 38;
        toggleX = GameLoopCanvas.screenWidth - 29;
        toggleY = GameLoopCanvas.screenHeight - 170;
        if (!GameCanvas.touchScreen) {
            mailX = 35;
        }
        mailY = 50;
        panelWidth = 120;
        // panelWidth starts at 120 (140 on screens wider than 330), is capped so that twice mailX
        // plus 40 px still fits, and is floored at 100. With width 176 and mailX 35 the cap is 176
        // - 110 = 66, and the floor lifts it to 100.
        if (GameLoopCanvas.screenWidth > 330) {
            panelWidth = 140;
        }
        if (panelWidth > GameLoopCanvas.screenWidth - ((mailX << 1) + 40)) {
            panelWidth = GameLoopCanvas.screenWidth - ((mailX << 1) + 40);
        }
        if (panelWidth < 100) {
            panelWidth = 100;
        }
        if (!GameCanvas.touchScreen) {
            keyHintX = 5;
            keyHintY = 50;
        }
        // On screens narrower than 320 a centred panel whose left edge falls below x 92 moves to
        // the right edge at y 48. For a 240-wide screen with centerX 120 and width 120, panelX
        // would be 60, so it becomes 117 and rightAlign is set.
        if (GameLoopCanvas.screenWidth >= 320) {
            panelY = 3;
            panelX = GameLoopCanvas.centerX - panelWidth / 2;
        } else {
            panelX = GameLoopCanvas.centerX - panelWidth / 2;
            panelY = 3;
            if (panelX < 92) {
                panelY = 48;
                panelX = GameLoopCanvas.screenWidth - panelWidth - 3;
                rightAlign = true;
            }
        }
        if (GameCanvas.smallScreen) {
            modeCounter = 10;
        }
        // The small-screen shift must be applied after panelY is chosen, because both branches
        // above assign panelY outright.
        mailY -= modeCounter;
        panelY -= modeCounter;
        footerY = GameLoopCanvas.screenHeight - 50;
        if (GameCanvas.touchScreen) {
            buttonSpacing = 32;
            stickX = 55;
            stickY = GameLoopCanvas.screenHeight - 55;
            moveImages = new SpriteImage[2];
            for (int i = 0; i < moveImages.length; i++) {
                moveImages[i] = SpriteImage
                        .loadResource(new StringBuffer("/point/move_").append(i).append(".png").toString());
            }
            for (int i = 0; i < movePos.length; i++) {
                // Pieces 0 and 1 sit pieceSize left and right of the stick centre, and pieces 2
                // and 3 sit pieceSize above and below. With stickX 55 and pieceSize 30, piece 0 is
                // at x 25 and piece 1 at x 85.
                movePos[i][0] = stickX + (i < 2 ? -pieceSize + (pieceSize << 1) * (i % 2) : 0);
                movePos[i][1] = stickY + (i > 1 ? -pieceSize + (pieceSize << 1) * (i % 2) : 0);
            }
            fireImages = new SpriteImage[3];
            for (int i = 0; i < fireImages.length; i++) {
                fireImages[i] = SpriteImage
                        .loadResource(new StringBuffer("/point/fire_").append(i).append(".png").toString());
            }
            // Default corners; menu entries 2 and 3 get their y values from layoutBottom, and
            // entries 0, 4 and 5 get their x values from resetMenu, both called next.
            menuPos[0][0] = 3;
            menuPos[0][1] = 3;
            menuPos[1][0] = 4;
            menuPos[1][1] = 46;
            menuPos[2][0] = GameLoopCanvas.screenWidth - 30;
            menuPos[2][1] = GameLoopCanvas.screenHeight - 30;
            menuPos[3][0] = GameLoopCanvas.screenWidth - 30;
            menuPos[3][1] = GameLoopCanvas.screenHeight - 145;
            menuPos[4][0] = -2;
            menuPos[4][1] = GameLoopCanvas.screenHeight / 2 - 20;
            menuPos[5][0] = 66;
            menuPos[5][1] = 45;
            layoutBottom();
            resetMenu();
            otherImages = new SpriteImage[6];
            for (int i = 0; i < otherImages.length; i++) {
                otherImages[i] = SpriteImage
                        .loadResource(new StringBuffer("/point/other_").append(i).append(".png").toString());
                // Menu entry 0 has a fixed 92x45 hit area; the other entries take the image width
                // and half the image height, since each image stacks a normal and a pressed frame.
                if (i == 0) {
                    menuSize[i][0] = 92;
                    menuSize[i][1] = 45;
                } else {
                    menuSize[i][0] = SpriteImage.unscaledWidth(otherImages[i].image);
                    menuSize[i][1] = SpriteImage.unscaledHeight(otherImages[i].image) / 2;
                }
            }
            // The start menu's quick icons are 30x30 frames, loaded here because only touch
            // screens show them.
            StartMenu.icons = new Animation[16];
            for (int i = 0; i < StartMenu.icons.length; i++) {
                StartMenu.icons[i] = new Animation(SpriteImage.loadResource(
                        new StringBuffer("/point/quick_").append(i).append(".png").toString()), 30, 30);
            }
            StartMenu.background = SpriteImage.loadResource("/point/nenmenu.png");
            StartMenu.arrow = SpriteImage.loadResource("/point/tamgiac.png");
        }
        // These three run on every device, after the touch-only setup, so the non-touch layout
        // also gets its positions.
        updateHeader();
        updateView();
        updateMenuY();
    }

    /**
     * Restores the x positions of menu entries 0, 4 and 5 and of the mail button; with
     * GameCanvas.taithoEnabled they all shift right (by 5 px, or 32 px for entry 4).
     */
    public static void resetMenu() {
        menuPos[4][0] = -2;
        menuPos[0][0] = 3;
        menuPos[5][0] = 66;
        mailX = 38;
        if (GameCanvas.taithoEnabled) {
            menuPos[4][0] = 30;
            menuPos[0][0] = 8;
            menuPos[5][0] = 71;
            mailX = 43;
        }
    }

    /**
     * Places the arena score block centred at y 34; screens narrower than 280 move it to the right
     * side at y 72. GameScene2.topOffset is added in both cases.
     */
    public static void updateHeader() {
        arenaX = GameLoopCanvas.centerX;
        arenaY = 34 + GameScene2.topOffset;
        if (GameLoopCanvas.screenWidth < 280) {
            arenaX = GameLoopCanvas.screenWidth - 52;
            arenaY = 72 + GameScene2.topOffset;
        }
    }

    /**
     * Writes absolute y values that include GameScene2.topOffset, so a changed offset only shows
     * after this runs again; small screens lift the mail button by 10 px.
     */
    public static void updateMenuY() {
        menuPos[0][1] = 3 + GameScene2.topOffset;
        menuPos[1][1] = 46 + GameScene2.topOffset;
        menuPos[5][1] = 45 + GameScene2.topOffset;
        mailY = 50 + GameScene2.topOffset;
        if (GameCanvas.smallScreen) {
            mailY -= 10;
        }
    }

    /**
     * Draws the bottom HUD: the stick, skill buttons with swap animation, quick slots, spare
     * slots, touch menu buttons, effect icons and the reward list. The layout tables must already
     * be filled.
     */
    public final void paint(Painter painter) {
        // While the touch reward list is even partly shown (rewardSlide below 75) it replaces the
        // whole HUD for this frame.
        if (GameCanvas.touchScreen && rewardSlide < 75 && rewardList != null && rewardList.size() > 0) {
            paintRewardList(painter);
            return;
        }
        // The skill area is skipped entirely while there is no session or the session is in state
        // 4.
        if (GameScene2.session != null && GameScene2.session.state != 4) {
            if (GameCanvas.touchScreen && mode == 0) {
                painter.drawImage(moveImages[0], stickX, stickY, 3);
                for (int i = 0; i < 4; i++) {
                    // Only the stick piece whose key matches selectedId is lit, and only while
                    // selectTimer is running.
                    if (selectTimer > 0 && directions[i] == selectedId) {
                        paintMoveSlot(painter, i);
                    }
                }
            }
            countdown = 90;
            if (GameCanvas.ruleSet.isBusy() && countdown <= 0 && !LocalPlayer.paused) {
                if (mode == 0 && GameCanvas.touchScreen && GameScene2.target != null) {
                    // The trade icon loads on the first frame that needs it and is drawn from the
                    // next frame on.
                    if (WidgetRenderer.tradeIcon == null) {
                        WidgetRenderer.tradeIcon = SpriteImage.loadResource("/interface/icontrade.png");
                    } else {
                        painter.drawImage(WidgetRenderer.tradeIcon, buttonPos[2][0], buttonPos[2][1], 3);
                    }
                }
            } else {
                if (countdown > 0) {
                    countdown--;
                }
                // Skill buttons are hidden while GameScene2.busyTicks is positive; the spare slots
                // below are still drawn.
                if (GameScene2.busyTicks <= 0) {
                    for (int i = 0; i < buttonPos.length; i++) {
                        // The outgoing set moves by slideOffsets * frame / 100. For width 320 and
                        // a button at x 285, the offset is 35 * 200 / 5 = 1400, so at frame 2 the
                        // button is at 285 + 28 = 313; at frame 0 the button sits at rest.
                        int slotX = buttonPos[i][0] + slideOffsets[i][0] * frame / 100;
                        int slotY = buttonPos[i][1] + slideOffsets[i][1] * frame / 100;
                        // Key labels appear only on non-touch devices and only while no swap is
                        // running.
                        if (frame == 0 && !GameCanvas.touchScreen) {
                            Fonts.plainFont.drawText(painter, new StringBuffer().append(slotIds[i]).toString(),
                                    buttonPos[i][0] - buttonSpacing / 2 + 9, buttonPos[i][1], 0);
                        }
                        ItemSlot slot = LocalPlayer.slots[LocalPlayer.activeSet][i];
                        boolean highlight = false;
                        // Button 2 is drawn locked when the rule set is busy or the session cannot
                        // attack the current target.
                        if (i == 2 && (GameCanvas.ruleSet.isBusy()
                                || !GameScene2.session.canAttack(GameScene2.target))) {
                            highlight = true;
                        }
                        // While the player is paused only empty frames are drawn, without items.
                        if (LocalPlayer.paused) {
                            painter.drawImage(WidgetRenderer.slotFrame, slotX, slotY, 3);
                        } else if (GameCanvas.touchScreen) {
                            int selectedBit = 0;
                            if (selectTimer > 0 && selectedId == slotIds[i]) {
                                selectedBit = 1;
                            }
                            paintItem(painter, slot, slotX, slotY, highlight);
                            // The button frame is drawn over empty slots, slots whose npc is in
                            // state 0, and locked slots.
                            if (slot.npc == null || slot.npc.state == 0 || highlight) {
                                if (i == 2 && mode == 0) {
                                    painter.drawRegion(fireImages[1], 0, selectedBit * 50, 50, 50, 0, slotX, slotY, 3);
                                } else {
                                    painter.drawRegion(fireImages[0], 0, selectedBit * 50, 50, 50, 0, slotX, slotY, 3);
                                }
                            }
                        } else {
                            paintItem(painter, slot, slotX, slotY, highlight);
                            painter.drawImage(WidgetRenderer.slotFrame, slotX, slotY, 3);
                        }
                    }
                    if (!GameCanvas.ruleSet.isBusy() && GameCanvas.touchScreen && GameScene2.showQuickSlots) {
                        for (int i = 0; i < otherPos.length; i++) {
                            int slotX = otherPos[i][0];
                            int slotY = otherPos[i][1];
                            if (GameCanvas.touchScreen) {
                                int selectedBit = 0;
                                // Quick slots are shown pressed through ids 200 to 205, which
                                // update sets on a tap.
                                if (selectTimer > 0 && selectedId == i + 200) {
                                    selectedBit = 1;
                                }
                                ItemSlot extraSlot;
                                if ((extraSlot = LocalPlayer.quickSlots[i]) != null) {
                                    paintItem(painter, extraSlot, slotX, slotY, false);
                                    painter.drawRegion(fireImages[2], 0, selectedBit * 50, 50, 50, 0, slotX, slotY, 3);
                                }
                            }
                        }
                    }
                }
                // Spare slots need a non-empty LocalPlayer.spareIds and are hidden while paused or
                // while the rule set is busy.
                if (LocalPlayer.spareIds != null && LocalPlayer.spareIds.length > 0 && !LocalPlayer.paused
                        && !GameCanvas.ruleSet.isBusy()) {
                    paintSlots(painter);
                }
            }
        }
        if (GameCanvas.touchScreen) {
            for (int i2 = 0; i2 < menuPos.length; i2++) {
                // Entry 0 is never drawn here; entry 2 is hidden while the rule set is busy and
                // countdown is 0; entry 5 only shows with a pending trade. update applies the same
                // rules to the hit tests.
                if (i2 != 0 && (i2 != 2 || !GameCanvas.ruleSet.isBusy() || countdown > 0)
                        && (i2 != 5 || GameScene2.session.pendingTrade != null)) {
                    int selectedBit = 0;
                    if (selectTimer > 0 && selectedId == i2 + 100) {
                        selectedBit = 1;
                    }
                    // Entry 2 is also hidden while the session is in state 4.
                    if (GameScene2.session.state != 4 || i2 != 2) {
                        int menuX2 = menuPos[i2][0];
                        int menuY2 = menuPos[i2][1];
                        // Entry 5 bobs with infoOverlay while TradePanel.hasNews is set, and its
                        // badge blinks on 5 of every 10 frames.
                        if (i2 == 5 && TradePanel.hasNews) {
                            painter.drawRegion(otherImages[i2], 0, selectedBit * menuSize[i2][1],
                                    menuSize[i2][0], menuSize[i2][1], 0, menuX2, menuY2 + infoOverlay.offset, 0);
                            if (GameCanvas.frameTick % 10 < 5) {
                                painter.drawImage(ShopListPanel.badgeImage, menuX2, menuY2 + 3 + infoOverlay.offset,
                                        0);
                            }
                        } else {
                            painter.drawRegion(otherImages[i2], 0, selectedBit * menuSize[i2][1],
                                    menuSize[i2][0], menuSize[i2][1], 0, menuX2, menuY2, 0);
                        }
                    }
                }
            }
        }
        // Effect icons and the non-touch reward list are drawn only while the game screen is the
        // current screen.
        if (GameCanvas.currentScreen == GameCanvas.gameState) {
            paintEffects(painter);
            if (!GameCanvas.touchScreen) {
                paintRewardList(painter);
            }
        }
        // The incoming set is drawn on top of the outgoing one while a swap runs.
        if (frame > 0) {
            paintMoves(painter);
        }
    }

    /**
     * Draws each buff icon with its count, either as a row at 28 px steps under the mail button or
     * as a column at x 112 with 12 px steps. Drawing stops at the first null entry, so buffIcons
     * must be filled from the front.
     */
    public static void paintBuffs(Painter painter) {
        if (buffIcons == null) {
            return;
        }
        int top = 9 + GameScene2.topOffset;
        if (GameScene2.horizontalBuffs) {
            int rowY = mailY + 22 + GameScene2.topOffset;
            for (int i = 0; i < buffIcons.length; i++) {
                if (buffIcons[i] == null) {
                    return;
                }
                painter.drawImage(WidgetRenderer.effectBackground, 22 + i * 28, rowY, 3);
                buffIcons[i].drawIcon(painter, 12 + i * 28, rowY, 11, 0);
                WidgetRenderer.drawShadowedTextStyled(painter, new StringBuffer().append(buffIcons[i].count).toString(),
                        25 + i * 28, rowY - 5, 2, (int) buffIcons[i].color);
            }
            return;
        }
        for (int i = 0; i < buffIcons.length; i++) {
            if (buffIcons[i] == null) {
                return;
            }
            painter.drawImage(WidgetRenderer.effectBackground, 112, top + 12 * i, 3);
            buffIcons[i].drawIcon(painter, 102, top + 12 * i, 11, 0);
            WidgetRenderer.drawShadowedTextStyled(painter, new StringBuffer().append(buffIcons[i].count).toString(),
                    115, top + 12 * i - 5, 2, (int) buffIcons[i].color);
        }
    }

    /**
     * Crops the lit piece for each stick direction from moveImages[1]: left from (0,34) and right
     * from (63,34), both 38x34; up from (34,0) and down from (34,63), both 34x38. The index order
     * matches movePos.
     */
    public static void paintMoveSlot(Painter painter, int index) {
        if (index == 0) {
            painter.drawRegion(moveImages[1], 0, 34, 38, 34, 0, movePos[index][0], movePos[index][1], 3);
            return;
        }
        if (index == 1) {
            painter.drawRegion(moveImages[1], 63, 34, 38, 34, 0, movePos[index][0], movePos[index][1], 3);
            return;
        }
        if (index == 2) {
            painter.drawRegion(moveImages[1], 34, 0, 34, 38, 0, movePos[index][0], movePos[index][1], 3);
            return;
        }
        if (index == 3) {
            painter.drawRegion(moveImages[1], 34, 63, 34, 38, 0, movePos[index][0], movePos[index][1], 3);
        }
    }

    /**
     * Draws HP and MP bars, border, level and rank for every entity on side 1 (left edge) or side
     * 2 (mirrored at the right edge); entities on other sides are skipped. Each row is 30 px, so
     * row 2 puts the HP bar at y 67 and the MP bar at y 78.
     */
    public static void paintWorldList(Painter painter) {
        int rightX = GameLoopCanvas.screenWidth - 20;
        for (int i = 0; i < GameScene2.entities.size(); i++) {
            Character entity;
            if ((entity = (Character) GameScene2.entities.get(i)).side == 1) {
                paintBar(painter, (byte) 1, entity.hp, entity.maxHp, 27, 15 + entity.row * 30 - 8, 0, 9, 66, 0,
                        false, entity.hpTrail, false, 0);
                paintBar(painter, (byte) 2, entity.mp, entity.maxMp, 27, 15 + entity.row * 30 + 11 - 8, 0, 9, 66, 0,
                        false, 0, false, 0);
                // The border animation loads on the first call and is drawn from the next call on.
                if (WidgetRenderer.borderIcon == null) {
                    WidgetRenderer.borderIcon = new Animation(SpriteImage.loadResource("/interface/border.png"),
                            26, 26);
                } else {
                    WidgetRenderer.borderIcon.draw(0, 18, 15 + entity.row * 30 + 2, 0, 3, painter);
                }
                entity.drawLevel(painter, 18, 15 + entity.row * 30 - 2, 2);
                Fonts.fontC.drawText(painter, new StringBuffer().append(entity.rank).toString(), 26,
                        15 + entity.row * 30 + 2, 2);
            } else if (entity.side == 2) {
                paintBar(painter, (byte) 1, entity.hp, entity.maxHp, rightX - 7 - 66, 15 + entity.row * 30 - 8,
                        0, 9, 66, 0, true, entity.hpTrail, false, 0);
                paintBar(painter, (byte) 2, entity.mp, entity.maxMp, rightX - 7 - 66, 15 + entity.row * 30 + 11 - 8,
                        0, 9, 66, 0, true, 0, false, 0);
                if (WidgetRenderer.borderIcon == null) {
                    WidgetRenderer.borderIcon = new Animation(SpriteImage.loadResource("/interface/border.png"),
                            26, 26);
                } else {
                    WidgetRenderer.borderIcon.draw(0, rightX + 2, 15 + entity.row * 30 + 2, 0, 3, painter);
                }
                entity.drawLevel(painter, rightX + 2, 15 + entity.row * 30 - 2, 0);
                Fonts.fontC.drawText(painter, new StringBuffer().append(entity.rank).toString(), rightX - 6,
                        15 + entity.row * 30 + 2, 2);
            }
        }
    }

    /**
     * Draws a centred row of spare item cells in one of three phases: a blinking highlight while
     * animDone is false, a one-cell-per-frame reveal while revealTimer runs, or the normal row
     * with done masks and a next-cell marker.
     */
    private static void paintSlots(Painter painter) {
        short[] ids;
        int count = (ids = LocalPlayer.spareIds).length;
        int cell = slotCell;
        int rowY = slotsY;
        // While PvP is active the row moves down one cell, below the countdown.
        if (isPvpActive()) {
            rowY += slotCell;
        }
        if (!animDone) {
            for (int i = 0; i < count; i++) {
                // Centres the row on slotsCenterX. With 3 cells of 17 px and centre 160, cell 0 is
                // at 160 - 17 - 8 + 8 = 143, then 160 and 177; with 4 cells they are 134, 151, 168
                // and 185, around 159.5.
                int x = slotsCenterX + i * cell - count / 2 * cell - count % 2 * cell / 2 + cell / 2;
                // The cell background is one of three 17 px tiles: 0 for the left cap, 17 for the
                // middle, and 34 for the right cap. A single cell uses the left cap.
                int srcX = slotCell;
                if (i == 0) {
                    srcX = 0;
                } else if (i == count - 1) {
                    srcX = slotCell << 1;
                }
                painter.drawRegion(WidgetRenderer.slotBackground, srcX, 0, slotCell, slotCell, 0,
                        x - slotCell / 2, rowY - slotCell / 2, 0);
                // During the blink phase cells up to animIndex are filled on 2 of every 4 ticks,
                // and the highlight spreads one cell per frame.
                if (i <= animIndex && animTick % 4 < 2) {
                    painter.setColor(-1891261);
                    painter.fillRect(x - slotCell / 2 + 2, rowY - slotCell / 2 + 2, slotCell - 4, slotCell - 4);
                }
            }
            animTick++;
            if (animIndex < count) {
                animIndex++;
            }
            // After count + 6 frames the blink ends, and the spare ids and best index are cleared,
            // so the row disappears on the next frame.
            if (animTick >= count + 6) {
                animTick = 0;
                animIndex = -1;
                animDone = true;
                LocalPlayer.spareIds = null;
                LocalPlayer.bestTargetIdx = -1;
            }
            return;
        }
        if (revealTimer > 0) {
            revealTimer--;
            for (int i = 0; i < count; i++) {
                int x = slotsCenterX + i * cell - count / 2 * cell - count % 2 * cell / 2 + cell / 2;
                int srcX = slotCell;
                if (i == 0) {
                    srcX = 0;
                } else if (i == count - 1) {
                    srcX = slotCell << 1;
                }
                painter.drawRegion(WidgetRenderer.slotBackground, srcX, 0, slotCell, slotCell, 0,
                        x - slotCell / 2, rowY - slotCell / 2, 0);
                // The reveal shows a white cell at animIndex with icons already shown behind it;
                // it ends when animIndex passes count, and animIndex returns to -1.
                if (i == animIndex) {
                    painter.setColor(-1);
                    painter.fillRect(x - slotCell / 2, rowY - slotCell / 2, slotCell, slotCell);
                }
                if (i < animIndex) {
                    Equipment.drawIcon(painter, x, rowY, ids[i], (byte) 0);
                }
            }
            if (++animIndex > count) {
                revealTimer = 0;
                animIndex = -1;
            }
            return;
        }
        for (int i = 0; i < count; i++) {
            int x = slotsCenterX + i * cell - count / 2 * cell - count % 2 * cell / 2 + cell / 2;
            int srcX = slotCell;
            if (i == 0) {
                srcX = 0;
            } else if (i == count - 1) {
                srcX = slotCell << 1;
            }
            painter.drawRegion(WidgetRenderer.slotBackground, srcX, 0, slotCell, slotCell, 0,
                    x - slotCell / 2, rowY - slotCell / 2, 0);
            // In the normal phase a cell at animIndex plays the 4-frame flash at 2 ticks per frame
            // (8 frames) before the icon shows again.
            if (i == animIndex) {
                WidgetRenderer.slotFlashAnim.draw(animFrame / 2, x, rowY, 0, 3, painter);
                if (++animFrame / 2 >= 4) {
                    animIndex = -1;
                    animFrame = 0;
                }
            } else {
                Equipment.drawIcon(painter, x, rowY, ids[i], (byte) 0);
                // Cells up to LocalPlayer.bestTargetIdx get the done mask, and the cell after it
                // gets the next marker.
                if (i <= LocalPlayer.bestTargetIdx) {
                    painter.drawRegion(WidgetRenderer.slotDoneMask, 0, 0, slotCell, slotCell, 0,
                            x - slotCell / 2, rowY - slotCell / 2, 0);
                }
                if (i == LocalPlayer.bestTargetIdx + 1) {
                    painter.drawImage(WidgetRenderer.slotNextMarker, x, rowY, 3);
                }
            }
        }
    }

    // Slides the skill buttons out while the other skill set slides in.
    private void paintMoves(Painter painter) {
        for (int i = 0; i < buttonPos.length; i++) {
            // The incoming set starts at mirrorPos and moves back by the same per-frame offset as
            // the outgoing set. For width 320 and x 285, mirrorPos is 355, so frame 2 draws it at
            // 355 - 28 = 327.
            int slotX = mirrorPos[i][0] - slideOffsets[i][0] * frame / 100;
            int slotY = mirrorPos[i][1] - slideOffsets[i][1] * frame / 100;
            ItemSlot slot = LocalPlayer.slots[LocalPlayer.activeSet][i];
            if (GameCanvas.touchScreen) {
                int selectedBit = 0;
                if (selectTimer > 0 && selectedId == slotIds[i]) {
                    selectedBit = 1;
                }
                paintItem(painter, slot, slotX, slotY, false);
                // Unlike paint, the incoming set never shows the lock, so the frame is drawn only
                // for empty slots or npc state 0.
                if (slot.npc == null || slot.npc.state == 0) {
                    if (i == 2 && mode == 0) {
                        painter.drawRegion(fireImages[1], 0, selectedBit * 50, 50, 50, 0, slotX, slotY, 3);
                    } else {
                        painter.drawRegion(fireImages[0], 0, selectedBit * 50, 50, 50, 0, slotX, slotY, 3);
                    }
                }
            } else {
                paintItem(painter, slot, slotX, slotY, false);
                painter.drawImage(WidgetRenderer.slotFrame, slotX, slotY, 3);
            }
        }
        // frame advances once per paint. pressMenu starts it at 1, so frames 1 to 4 are drawn; at
        // 5 it returns to 0 and activeSet flips between 0 and 1.
        frame++;
        if (frame >= swapFrames) {
            frame = 0;
            LocalPlayer.activeSet = (byte) (LocalPlayer.activeSet == 0 ? 1 : 0);
        }
    }

    /**
     * Draws a slot's npc or item icon and its cooldown overlay; a blocked slot shows only the lock
     * frame, which bobs 0 to 2 px every 5 ticks. The cooldown is looked up by npc id, else item
     * id, else -1.
     */
    private static void paintItem(Painter painter, ItemSlot slot, int x, int y, boolean blocked) {
        if (blocked) {
            WidgetRenderer.lockAnim.draw(2, x, y - 2 + GameCanvas.frameTick / 5 % 3, 0, 3, painter);
            return;
        }
        if (slot.npc != null) {
            slot.npc.draw(painter, x, y, slot.npc.state);
        } else if (slot.item != null) {
            slot.item.drawIcon(painter, x, y, 20, 0);
        }
        Cooldown.get(slot.npc != null ? (int) slot.npc.id : slot.item != null ? (int) slot.item.id : -1)
                .draw(painter, x - 10, y - 10, 20);
    }

    /**
     * Draws the player's HP bar, MP bar and experience line, with an optional framed background.
     * Without a frame x shifts 19 px left, so the bars start at x - 1 instead of x + 18.
     */
    public static void paintPlayerInfo(Painter painter, int x, int y, boolean framed, Fonts font) {
        if (GameCanvas.taithoEnabled) {
            x += 5;
        }
        SpriteImage icon;
        // Rank 100 switches to the alternate level icon here and to rebirth level and rebirth
        // experience for the text below.
        if (GameScene2.session.rank == 100) {
            icon = levelIconAlt;
        } else {
            icon = levelIcon;
        }
        if (framed) {
            // Map type 7 on the game screen uses its own background, plainMode uses a flat
            // rectangle, and every other case uses the background and two frame pieces.
            if (GameCanvas.currentScreen == GameCanvas.gameState && MapInfo.mapType == 7) {
                if (infoNewImage == null) {
                    infoNewImage = ImageLoader.load("/infonew.png");
                }
                painter.drawImage(infoNewImage, x, y, 0);
            } else if (!GameCanvas.plainMode) {
                painter.drawImage(infoBackground, x, y, 0);
                painter.drawImage(infoFrame, x + 3, y + 20, 0);
                painter.drawRegion(infoFrame, 0, 0, 23, 23, 3, x + 66, y + 2, 0);
            } else {
                painter.setColor(-530490);
                painter.fillRect(x + 2, y, 88, 45);
            }
            painter.drawImage(icon, x + 7, y + 7, 0);
            y += 7;
        } else {
            x -= 19;
        }
        paintBar(painter, (byte) 1, GameScene2.session.hp, GameScene2.session.maxHp, x + 18, y, 0, 9, 66, 0, false,
                GameScene2.session.hpTrail, hpBuffActive, GameScene2.session.auraLevel);
        y += 11;
        paintBar(painter, (byte) 2, GameScene2.session.mp, GameScene2.session.maxMp, x + 18, y, 0, 9, 66, 0, false, 0,
                mpBuffActive, 0);
        y += 8;
        int filled;
        if (GameScene2.session.rank == 100) {
            font.drawText(painter,
                    new StringBuffer(String.valueOf(GameScene2.session.rebirthLevel)).append(" + ")
                    .append(GameScene2.session.rebirthExp / 10).append(",").append(GameScene2.session.rebirthExp % 10)
                    .append("%").toString(), x + 20, y, 0);
            y += 10;
            // Experience is in tenths of a percent: 537 prints "rank + 53,7%" and fills 53 * 65 /
            // 100 = 34 of the 65 px line, capped at 65.
            filled = GameScene2.session.rebirthExp / 10 * 65 / 100;
        } else {
            font.drawText(painter,
                    new StringBuffer(String.valueOf(GameScene2.session.rank)).append(" + ")
                    .append(GameScene2.session.expPercent / 10).append(",").append(GameScene2.session.expPercent % 10)
                    .append("%").toString(), x + 20, y, 0);
            y += 10;
            filled = GameScene2.session.expPercent / 10 * 65 / 100;
        }
        if (filled > 65) {
            filled = 65;
        }
        painter.setColor(-15519213);
        painter.fillRect(x + 18, y, 65, 2);
        if (filled > 0) {
            painter.setColor(-13263058);
            painter.fillRect(x + 18, y, filled, 2);
        }
        // White ticks at 13 px steps split the 65 px line into five equal parts.
        for (int i = 1; i < 5; i++) {
            painter.setColor(-1);
            painter.fillRect(x + 18 + i * 13, y, 1, 2);
        }
    }

    /**
     * Draws one 320x15 strip with HP and MP bars and the gold, coin and gem amounts. The level
     * icon is cut into two 10x11 halves, the top for HP and the lower for MP.
     */
    public static void paintStatusBar(Painter painter, int x, int y) {
        SpriteImage icon;
        if (GameScene2.session.rank == 100) {
            icon = levelIconAlt;
        } else {
            icon = levelIcon;
        }
        WidgetRenderer.drawPanel(painter, x, y, 320, 15, (byte) 1, 4);
        painter.drawRegion(icon, 0, 0, 10, 11, 0, x + 8, y + 9, 3);
        paintBar(painter, (byte) 1, GameScene2.session.hp, GameScene2.session.maxHp, x + 15, y + 3, 0, 9, 66, 0, false,
                GameScene2.session.hpTrail, hpBuffActive, GameScene2.session.auraLevel);
        painter.drawRegion(icon, 0, 11, 10, 11, 0, x + 17 + 70, y + 9, 3);
        paintBar(painter, (byte) 2, GameScene2.session.mp, GameScene2.session.maxMp, x + 15 + 10 + 70, y + 3, 0, 9, 66,
                0, false, 0, mpBuffActive, 0);
        // The currency part starts 165 px into the strip and uses the same icon and text offsets
        // as paintCurrency style 0.
        x += 165;
        y += 7;
        WidgetRenderer.currencyIcons.draw(0, x + barPadX + WidgetRenderer.currencyIcons.frameWidth / 2 - 3, y, 0, 3,
                painter);
        WidgetRenderer.currencyIcons.draw(1, x + barPadX + WidgetRenderer.currencyIcons.frameWidth / 2 + 45, y, 0, 3,
                painter);
        WidgetRenderer.currencyIcons.draw(7, x + barPadX + WidgetRenderer.currencyIcons.frameWidth / 2 + 90, y, 0, 3,
                painter);
        if (GameScene2.session != null) {
            Fonts.fontYellow.drawText(painter,
                    new StringBuffer(" ").append(WidgetRenderer.formatAmount(LocalPlayer.gold)).toString(),
                    x + barPadX + WidgetRenderer.currencyIcons.frameWidth - 4, y - 5, 0);
            Fonts.fontGreen.drawText(painter,
                    new StringBuffer(" ").append(WidgetRenderer.formatNumber((long) GameScene2.session.coins))
                    .toString(), x + barPadX + WidgetRenderer.currencyIcons.frameWidth + 45, y - 5, 0);
            Fonts.fontOrange.drawText(painter,
                    new StringBuffer(" ").append(WidgetRenderer.formatAmount((long) GameScene2.session.gems))
                    .toString(), x + barPadX + WidgetRenderer.currencyIcons.frameWidth + 91, y - 5, 0);
        }
    }

    /**
     * Draws the duel header: side panels, the centre countdown, both fighters' bars and levels,
     * and one star row per side. On the first call it only loads the images and returns, so
     * drawing starts one frame later.
     */
    public static void paintPvpHeader(Painter painter, Character left, Character right) {
        int cx = GameLoopCanvas.centerX;
        if (pvpNewImages == null) {
            loadPvpImages();
            return;
        }
        painter.drawImage(pvpNewImages[0], cx - 84, 30, 3);
        painter.drawRegion(pvpNewImages[0], 0, 0, 129, 40, 2, cx + 84, 30, 3);
        painter.drawImage(pvpNewImages[4], cx, 18, 3);
        mainCountdown.draw(painter, Fonts.fontWhite, cx + 1, 13);
        if (left != null) {
            // Rank 100 fighters use bar type 96 (second row of the fill image) instead of 98; MP
            // uses type 97, a 50 px bar drawn with text mode 4.
            paintBar(painter, left.rank == 100 ? (byte) 96 : (byte) 98, left.hp, left.maxHp, cx - 110, 14, 0, 9, 87, 0,
                    false, left.hpTrail, true, 0);
            paintBar(painter, (byte) 97, left.mp, left.maxMp, cx - 112 + 5, 28, 0, 9, 50, 4, false, 0, true, 0);
            left.drawLevel(painter, cx - 130, 26, 2);
            if (left.rank < 100) {
                WidgetRenderer.drawNumber(painter, new StringBuffer(String.valueOf(left.rank)).toString(), cx - 116,
                        36, (byte) 0);
            } else {
                WidgetRenderer.drawNumber(painter, new StringBuffer(String.valueOf(left.rebirthLevel)).toString(),
                        cx - 115, 36, (byte) 5);
            }
        }
        if (right != null) {
            paintBar(painter, right.rank == 100 ? (byte) 96 : (byte) 98, right.hp, right.maxHp, cx + 24, 14, 0, 9, 87,
                    0, true, right.hpTrail, true, 0);
            paintBar(painter, (byte) 97, right.mp, right.maxMp, cx + 57, 28, 0, 9, 50, 4, true, 0, true, 0);
            right.drawLevel(painter, cx + 130, 26, 0);
            if (right.rank < 100) {
                WidgetRenderer.drawNumber(painter, new StringBuffer(String.valueOf(right.rank)).toString(), cx + 116,
                        36, (byte) 0);
            } else {
                WidgetRenderer.drawNumber(painter, new StringBuffer(String.valueOf(right.rebirthLevel)).toString(),
                        cx + 117, 36, (byte) 5);
            }
        }
        // Stars sit 9 + 8i px from the centre, so star 2 is 25 px out. Row 14 marks a left score,
        // row 7 a right score and row 0 an empty star; when the left fighter is on team 4 the two
        // rows swap sides.
        if (starCount > 0 && left != null && right != null) {
            for (int i = 1; i <= starCount; i++) {
                if (left.team == 4) {
                    painter.drawRegion(pvpNewImages[3], 0, mainCountdown.scoreLeft >= i ? 14 : 0, 7, 7, 0,
                            cx - 9 - (i << 3), 30, 3);
                    painter.drawRegion(pvpNewImages[3], 0, mainCountdown.scoreRight >= i ? 7 : 0, 7, 7, 0,
                            cx + 9 + (i << 3), 30, 3);
                } else {
                    painter.drawRegion(pvpNewImages[3], 0, mainCountdown.scoreLeft >= i ? 14 : 0, 7, 7, 0,
                            cx + 9 + (i << 3), 30, 3);
                    painter.drawRegion(pvpNewImages[3], 0, mainCountdown.scoreRight >= i ? 7 : 0, 7, 7, 0,
                            cx - 9 - (i << 3), 30, 3);
                }
            }
        }
    }

    /**
     * Loads the five pvpnew header images by index; paintPvpHeader and the image bar types in
     * paintBar read them.
     */
    public static void loadPvpImages() {
        pvpNewImages = new SpriteImage[5];
        for (int i = 0; i < pvpNewImages.length; i++) {
            pvpNewImages[i] = SpriteImage
                    .loadResource(new StringBuffer("/interface/pvpnew").append(i).append(".png").toString());
        }
    }

    /**
     * Draws a currency strip, style 0 with gold, coins and gems or style 1 with event, arena and
     * reward points, and moves its slide offset. A pinned strip ignores the slide, and an unpinned
     * one is skipped once it would sit fully above the screen.
     */
    public static void paintCurrency(Painter painter, int x, int y, boolean pinned, int style) {
        if (style == 0) {
            if (pinned || y + currencySlide + 18 > 0) {
                int rowY = y + currencySlide;
                if (pinned) {
                    rowY = y;
                }
                WidgetRenderer.drawPanel(painter, x, rowY, barWidth, 18, (byte) 1, 4);
                rowY += 9;
                WidgetRenderer.currencyIcons.draw(0, x + barPadX + WidgetRenderer.currencyIcons.frameWidth / 2 - 3,
                        rowY, 0, 3, painter);
                WidgetRenderer.currencyIcons.draw(1, x + barPadX + WidgetRenderer.currencyIcons.frameWidth / 2 + 45,
                        rowY, 0, 3, painter);
                WidgetRenderer.currencyIcons.draw(7, x + barPadX + WidgetRenderer.currencyIcons.frameWidth / 2 + 90,
                        rowY, 0, 3, painter);
                if (GameScene2.session != null) {
                    Fonts.fontYellow.drawText(painter,
                            new StringBuffer(" ").append(WidgetRenderer.formatAmount(LocalPlayer.gold)).toString(),
                            x + barPadX + WidgetRenderer.currencyIcons.frameWidth - 4, rowY - 5, 0);
                    Fonts.fontGreen.drawText(painter,
                            new StringBuffer(" ").append(WidgetRenderer.formatNumber((long) GameScene2.session.coins))
                            .toString(), x + barPadX + WidgetRenderer.currencyIcons.frameWidth + 45, rowY - 5, 0);
                    Fonts.fontOrange.drawText(painter,
                            new StringBuffer(" ").append(WidgetRenderer.formatAmount((long) GameScene2.session.gems))
                            .toString(), x + barPadX + WidgetRenderer.currencyIcons.frameWidth + 91, rowY - 5, 0);
                }
            }
        } else if (style == 1 && (pinned || y + currencySlide + 18 > 0)) {
            int rowY = y + currencySlide;
            if (pinned) {
                rowY = y;
            }
            WidgetRenderer.drawPanel(painter, x, rowY, barWidth, 18, (byte) 1, 3);
            rowY += 9;
            WidgetRenderer.currencyIcons.draw(2, x + barPadX + WidgetRenderer.currencyIcons.frameWidth / 2, rowY, 0, 3,
                    painter);
            WidgetRenderer.currencyIcons.draw(3, x + barPadX + WidgetRenderer.currencyIcons.frameWidth / 2 + 45, rowY,
                    0, 3, painter);
            WidgetRenderer.currencyIcons.draw(4, x + barPadX + WidgetRenderer.currencyIcons.frameWidth / 2 + 93, rowY,
                    0, 3, painter);
            if (GameScene2.session != null) {
                Fonts.fontYellow.drawText(painter, new StringBuffer(" ").append(LocalPlayer.eventPoints).toString(),
                        x + barPadX + WidgetRenderer.currencyIcons.frameWidth, rowY - 5, 0);
                Fonts.fontYellow.drawText(painter, new StringBuffer(" ").append(LocalPlayer.arenaPoints).toString(),
                        x + barPadX + WidgetRenderer.currencyIcons.frameWidth + 45, rowY - 5, 0);
                Fonts.fontYellow.drawText(painter, new StringBuffer(" ").append(LocalPlayer.rewardPoints).toString(),
                        x + barPadX + WidgetRenderer.currencyIcons.frameWidth + 93, rowY - 5, 0);
            }
        }
        // The slide moves only while this method is called: with currencyTimer running it drops 5
        // px per frame to 0 (5 frames from -25), otherwise it rises 3 px per frame back to -25.
        if (currencyTimer > 0) {
            currencyTimer--;
            if (currencySlide < 0 && (currencySlide += 5) > 0) {
                currencySlide = 0;
            }
        } else if (currencySlide > -25 && (currencySlide -= 3) < -25) {
            currencySlide = -25;
        }
    }

    /**
     * Draws up to ten running effects into slotPos in list order and recomputes the HP and MP
     * shine flags from running kind 4 effects that target 1 or 2.
     */
    private static void paintEffects(Painter painter) {
        hpBuffActive = false;
        mpBuffActive = false;
        int shown = 0;
        for (int i = 0; i < effects.size(); i++) {
            Effect effect;
            // Only the first ten entries are looked at; any of them with time left takes the next
            // slot, including kinds that draw nothing, which leaves a gap.
            if (i < 10 && (effect = (Effect) effects.get(i)) != null && Cooldown.get(effect.id).remaining > 0) {
                if (effect.kind == 4) {
                    if (effect.target == 1) {
                        hpBuffActive = true;
                    }
                    if (effect.target == 2) {
                        mpBuffActive = true;
                    }
                    effect.drawIcon(painter, slotPos[shown][0], slotPos[shown][1] - 4, 20, -4);
                    Cooldown.get(effect.id).draw(painter, slotPos[shown][0] - 10, slotPos[shown][1] - 10 - 4, 20);
                } else if (effect.kind == 9) {
                    effect.drawIcon(painter, slotPos[shown][0], slotPos[shown][1] - 4, 20, 0);
                    painter.drawImage(WidgetRenderer.effectBackground, slotPos[shown][0], slotPos[shown][1] + 10, 3);
                    Cooldown cooldown = Cooldown.get(effect.id);
                    int left = slotPos[shown][0] - 11;
                    int top = slotPos[shown][1] - 1;
                    int seconds;
                    String text;
                    // Kind 9 shows remaining milliseconds as whole seconds, or as tenths below one
                    // second: 2500 prints "2" and 700 prints "0.7".
                    if ((seconds = cooldown.remaining / 1000) == 0) {
                        text = new StringBuffer("0.").append(cooldown.remaining % 1000 / 100).toString();
                    } else {
                        text = String.valueOf(seconds);
                    }
                    WidgetRenderer.fontFor(effect.color).drawText(painter, text, left + 11, top + 11 - 5, 2);
                }
                shown++;
            }
        }
    }

    /**
     * Draws an arrow over the current target unless the target is of kind 0 or 1, dead or
     * invisible. A one-frame arrow bobs with frameTick % 5; a multi-frame arrow runs forward and
     * back, one frame every 3 ticks.
     */
    public static void paintTargetArrow(Painter painter) {
        if (GameScene2.target != null && GameScene2.target.kind != 0 && GameScene2.target.kind != 1
                && !GameScene2.target.isDead() && !GameScene2.target.invisible) {
            Character target = GameScene2.target;
            if (WidgetRenderer.targetArrowAnim.frameCount == 1) {
                painter.drawImage(WidgetRenderer.targetArrowAnim.image, target.x,
                        target.y - target.height - target.bodyOffset - target.jumpOffset - GameCanvas.frameTick % 5, 3);
                return;
            }
            if (arrowForward) {
                if (GameCanvas.frameTick % 3 == 0) {
                    arrowFrame++;
                }
                if (arrowFrame >= WidgetRenderer.targetArrowAnim.frameCount - 1) {
                    arrowForward = false;
                }
            } else {
                if (GameCanvas.frameTick % 3 == 0) {
                    arrowFrame--;
                }
                if (arrowFrame <= 0) {
                    arrowForward = true;
                }
            }
            WidgetRenderer.targetArrowAnim.draw(arrowFrame, target.x,
                    target.y - target.height - target.bodyOffset - target.jumpOffset - 3, 0, 3, painter);
        }
    }

    /**
     * Shows the target's info panel at the top right when the target is alive and has a name or
     * category 99; taitho mode moves it 5 px left.
     */
    public static void paintTargetInfo(Painter painter) {
        if (GameScene2.target != null && !GameScene2.target.isDead()
                && (GameScene2.target.name.length() > 0 || GameScene2.target.getCategory() == 99)) {
            int x = targetInfoX - 2;
            if (GameCanvas.taithoEnabled) {
                x -= 5;
            }
            int y = 4 + GameScene2.topOffset;
            GameScene2.target.drawInfo(painter, x, y);
        }
    }

    /**
     * Draws a value bar with a background, an optional trail, a fill, an optional moving shine and
     * a text label; type picks the colours or image, and textMode picks the label format. Types 96
     * to 98 draw image fills from pvpNewImages and no background rectangle.
     */
    public static void paintBar(Painter painter, byte type, int value, int max, int x, int y, int textDy,
            int height, int width, int textMode, boolean mirrored, int trail, boolean shine, int aura) {
        int shown = value;
        // Text mode 1 scales the value by 1/10 for the fill only; its label still formats the full
        // value.
        if (textMode == 1) {
            shown = value / 10;
        }
        int fillColor = -3145696;
        int backColor = -11325920;
        // Negative types keep the default colours unless their absolute value is 2, and further
        // down they always fill from the left, ignoring mirrored.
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
            // Type 103 first draws a 1 px border around the bar.
            if (type == 103) {
                fillColor = -10561537;
                backColor = -13848338;
                painter.setColor(-16755238);
                painter.fillRect(x - 1, y - 1, width + 2, height + 2);
            } else if (type == 98 || type == 97 || type == 96) {
                fillColor = -10561537;
                backColor = -13848338;
            }
        } else {
            int row;
            // Types 102, 104 and 106 take a colorTable row from aura / 10, falling back to row 0
            // when out of range. Below a tenth of max the fill flashes: with max 1000 and value
            // 90, the flash colour shows on ticks where frameTick % 5 is 0 or 1.
            if ((row = aura / 10) < 0 || row >= colorTable.length) {
                row = 0;
            }
            if (value < max / 10 && GameCanvas.frameTick % 5 < 2) {
                fillColor = colorTable[row][2];
            } else {
                fillColor = colorTable[row][0];
            }
            backColor = colorTable[row][1];
        }
        if (type != 98 && type != 97 && type != 96) {
            painter.setColor(backColor);
            painter.fillRect(x, y, width, height);
        }
        if (max > 0 && shown > 0) {
            int fill;
            // Above a million both sides are divided by 1000 first so the product stays within
            // int: 50,000,000 * 66 would overflow, but 50,000 * 66 / (max / 1000) does not. Value
            // 250 of 1000 on a 66 px bar fills 16 px, and any positive value fills at least 1 px.
            if (max > 1000000) {
                fill = shown / 1000 * width / (max / 1000);
            } else {
                fill = shown * width / max;
            }
            if (fill <= 0) {
                fill = 1;
            } else if (fill > width) {
                fill = width;
            }
            // The trail uses the same scaling and is drawn before the fill, so only the part
            // beyond the fill stays visible.
            if (trail > 0) {
                int trailWidth;
                if (max > 1000000) {
                    trailWidth = trail / 1000 * width / (max / 1000);
                } else {
                    trailWidth = trail * width / max;
                }
                if (trailWidth <= 0) {
                    trailWidth = 1;
                } else if (trailWidth > width) {
                    trailWidth = width;
                }
                if (type != 98 && type != 97 && type != 96) {
                    painter.setColor(0);
                    if (!mirrored) {
                        painter.fillRect(x, y, trailWidth, height);
                    } else {
                        painter.fillRect(x + width - trailWidth, y, trailWidth, height);
                    }
                } else if ((type == 98 || type == 96) && trailWidth > 0) {
                    if (!mirrored) {
                        painter.drawRegion(pvpNewImages[1], 0, height + height, trailWidth, height, 0, x, y, 0);
                    } else {
                        painter.drawRegion(pvpNewImages[1], 0, height + height, trailWidth, height, 2,
                                x + (width - trailWidth), y, 0);
                    }
                }
            }
            painter.setColor(fillColor);
            if (type != 98 && type != 97 && type != 96) {
                if (type < 0) {
                    painter.fillRect(x, y, fill, height);
                } else {
                    if (!mirrored) {
                        painter.fillRect(x, y, fill, height);
                    } else {
                        painter.fillRect(x + width - fill, y, fill, height);
                    }
                    if (type == 106) {
                        painter.setColor(-656556);
                        if (!mirrored) {
                            painter.fillRect(x, y, fill, 1);
                        } else {
                            painter.fillRect(x + width - fill, y, fill, 1);
                        }
                    }
                }
                // The shine needs shown above 8 (twice the stripe count). Type 1 uses the HP
                // stripe and every other type the MP stripe; it is drawn only while the whole 7 px
                // stripe fits inside the fill. Its position is static and moves 2 px per call, so
                // every shining bar of that kind painted in a frame advances it.
                if (shine && shown > hpShineColors.length << 1) {
                    if (type == 1) {
                        if (hpShinePos + (hpShineColors.length << 1) - 1 <= fill) {
                            for (int k = 0; k < hpShineColors.length; k++) {
                                painter.setColor(hpShineColors[k]);
                                int stripeWidth = 2;
                                if (k == hpShineColors.length - 1) {
                                    stripeWidth = 1;
                                }
                                painter.fillRect(x + (k << 1) + hpShinePos, y, stripeWidth, height);
                            }
                        }
                        if ((hpShinePos += 2) + (hpShineColors.length << 1) > width) {
                            hpShinePos = 0;
                        }
                    } else {
                        if (mpShinePos + (mpShineColors.length << 1) - 1 <= fill) {
                            for (int k = 0; k < mpShineColors.length; k++) {
                                painter.setColor(mpShineColors[k]);
                                int stripeWidth = 2;
                                if (k == mpShineColors.length - 1) {
                                    stripeWidth = 1;
                                }
                                painter.fillRect(x + (k << 1) + mpShinePos, y, stripeWidth, height);
                            }
                        }
                        if ((mpShinePos += 2) + (mpShineColors.length << 1) > width) {
                            mpShinePos = 0;
                        }
                    }
                }
            } else {
                // Image bars use row 0 of image 1 for type 98, row height of image 1 for type 96,
                // and image 2 for type 97; when mirrored they flip and grow from the right.
                int srcY = 0;
                int imageIndex = 1;
                if (type == 96) {
                    srcY = height;
                }
                if (type == 97) {
                    imageIndex = 2;
                }
                if (fill > 0) {
                    if (!mirrored) {
                        painter.drawRegion(pvpNewImages[imageIndex], 0, srcY, fill, height, 0, x, y, 0);
                    } else {
                        painter.drawRegion(pvpNewImages[imageIndex], 0, srcY, fill, height, 2, x + (width - fill), y,
                                0);
                    }
                }
            }
        }
        String maxText = String.valueOf(max);
        String valueText = String.valueOf(value);
        // Labels shorten max: 1,234,567,890 gives "1,2B", 2,500,000 gives "2,5M", and 250,000
        // gives "250k"; exactly 1,000,000 is not above a million, so it gives "1000k". The value
        // only uses the k form from 100,000 on.
        if (max >= 1000000000) {
            maxText = new StringBuffer(String.valueOf(max / 1000000000)).append(",").append(max % 1000000000 / 100000000)
                    .append("B").toString();
        } else if (max > 1000000) {
            maxText = new StringBuffer(String.valueOf(max / 1000000)).append(",").append(max % 1000000 / 100000)
                    .append("M").toString();
        } else if (max >= 100000) {
            maxText = new StringBuffer(String.valueOf(max / 1000)).append("k").toString();
        }
        if (value >= 100000) {
            valueText = new StringBuffer(String.valueOf(value / 1000)).append("k").toString();
        }
        // The label is centred for 9 px text: y - 1 + textDy + (height - 9) / 2, so a 9 px bar
        // puts it at y - 1.
        if (textMode == 0) {
            Fonts.fontWhite.drawText(painter,
                    new StringBuffer(String.valueOf(valueText)).append("/").append(maxText).toString(),
                    x + width / 2, y - 1 + textDy + (height - 9) / 2, 2);
            return;
        }
        if (textMode == 1) {
            Fonts.fontWhite.drawText(painter, Effect.formatValue(value, (byte) 1), x + width / 2,
                    y - 1 + textDy + (height - 9) / 2, 2);
            return;
        }
        if (textMode == 2) {
            // Mode 2 on type 104 puts a black plate behind the number, sized from the small font
            // width plus 4.
            if (type == 104) {
                int textWidth = Fonts.fontSmall.getWidth(
                        new StringBuffer(String.valueOf(valueText)).append("/").append(maxText).toString()) + 4;
                painter.setColor(0);
                painter.fillRect(x + width / 2 - 10 - textWidth / 2, y - 1 + textDy + (height - 9) / 2, textWidth, 11);
            }
            WidgetRenderer.drawNumber(painter,
                    new StringBuffer(String.valueOf(valueText)).append("/").append(maxText).toString(),
                    x + width / 2 - 10, y - 1 + textDy + (height - 9) / 2, (byte) 0);
            return;
        }
        if (textMode == 3) {
            WidgetRenderer.drawNumber(painter,
                    new StringBuffer(String.valueOf(valueText)).append("/").append(maxText).toString(),
                    x + width / 2, y - 1 + textDy + (height - 9) / 2, (byte) 0);
            return;
        }
        if (textMode == 4) {
            Fonts.fontWhite.drawText(painter, new StringBuffer(String.valueOf(valueText)).toString(), x + width / 2,
                    y - 1 + textDy + (height - 9) / 2, 2);
        }
    }

    /**
     * Shortens a number: 1,234,567,890 becomes "1,2B", 12,345,678 becomes "12,34M" with two
     * decimals, and 4,999 becomes "4k" without rounding. Values below 1000, negatives included,
     * are returned as plain digits.
     */
    public static String formatShort(int value) {
        String text = String.valueOf(value);
        if (value >= 1000000000) {
            text = new StringBuffer(String.valueOf(value / 1000000000)).append(",")
                    .append(value % 1000000000 / 100000000).append("B").toString();
        } else if (value >= 1000000) {
            text = new StringBuffer(String.valueOf(value / 1000000)).append(",").append(value % 1000000 / 100000)
                    .append(value % 100000 / 10000).append("M").toString();
        } else if (value >= 1000) {
            text = new StringBuffer(String.valueOf(value / 1000)).append("k").toString();
        }
        return text;
    }

    /**
     * Formats seconds as HH:MM:SS with zero padding; hours do not wrap, so 90061 gives "25:01:01",
     * and any negative input gives "00:00:00".
     */
    public static String formatTime(int seconds) {
        if (seconds < 0) {
            return "00:00:00";
        }
        String text = "";
        String hours;
        if (seconds / 60 / 60 < 10) {
            hours = new StringBuffer(String.valueOf(text)).append("0").append(seconds / 60 / 60).toString();
        } else {
            hours = new StringBuffer(String.valueOf(text)).append(seconds / 60 / 60).toString();
        }
        String hoursSep = new StringBuffer(String.valueOf(hours)).append(":").toString();
        String minutes;
        if (seconds / 60 % 60 < 10) {
            minutes = new StringBuffer(String.valueOf(hoursSep)).append("0").append(seconds / 60 % 60).toString();
        } else {
            minutes = new StringBuffer(String.valueOf(hoursSep)).append(seconds / 60 % 60).toString();
        }
        String minutesSep = new StringBuffer(String.valueOf(minutes)).append(":").toString();
        String result;
        if (seconds % 60 < 10) {
            result = new StringBuffer(String.valueOf(minutesSep)).append("0").append(seconds % 60).toString();
        } else {
            result = new StringBuffer(String.valueOf(minutesSep)).append(seconds % 60).toString();
        }
        return result;
    }

    /**
     * Draws a tiled progress bar from 10x12 tiles of the thong_thao_2 strip: rows 0 and 1 are
     * empty and filled, and rows 2 and 3 are used when highlighted. max is a divisor here, so it
     * must be non-zero.
     */
    public static void paintProgress(Painter painter, int x, int y, int width, int value, int max,
            boolean highlighted) {
        int backColor = -5204871;
        int row = 0;
        if (highlighted) {
            backColor = -1319;
            row = 2;
        }
        if (WidgetRenderer.progressBarAnim == null) {
            WidgetRenderer.progressBarAnim = ImageLoader.loadAnimation("/interface/thong_thao_2.png", 10, 12);
        }
        painter.setColor(backColor);
        painter.fillRect(x - 1, y, width + 2, 12);
        // The last tile is cropped to (width - 1) % 10 + 1 px: a 45 px bar draws four full tiles
        // and a 5 px piece.
        for (int k = 0; k <= (width - 1) / 10; k++) {
            if (k < (width - 1) / 10) {
                WidgetRenderer.progressBarAnim.draw(row, x + k * 10, y, 0, 0, painter);
            } else {
                painter.drawRegion(WidgetRenderer.progressBarAnim.image, 0, row * 12, (width - 1) % 10 + 1, 12, 0,
                        x + k * 10, y, 0);
            }
        }
        int filled;
        if ((filled = value * width / max) < 0) {
            filled = 0;
        } else if (filled > width) {
            filled = width;
        }
        if (filled > 0) {
            for (int k = 0; k <= (filled - 1) / 10; k++) {
                if (k < (filled - 1) / 10) {
                    WidgetRenderer.progressBarAnim.draw(row + 1, x + k * 10, y, 0, 0, painter);
                } else {
                    painter.drawRegion(WidgetRenderer.progressBarAnim.image, 0, 12 + row * 12, (filled - 1) % 10 + 1,
                            12, 0, x + k * 10, y, 0);
                }
            }
        }
        Fonts.fontWhite.drawText(painter, new StringBuffer(String.valueOf(value)).append("/").append(max).toString(),
                x + width / 2, y, 2);
    }

    /**
     * Draws a 100 px loading bar whose fill width equals the percent, clamped to 1 to 100 (37 of
     * 50 fills 74 px); corner pixels are painted over to round the frame.
     */
    public static void paintLoadingBar(Painter painter, int value, int max, int x, int y) {
        painter.setColor(-11775147);
        painter.fillRect(x - 5, y + 1 + 15, 104, 10);
        painter.fillRect(x - 2, y - 2 + 15, 98, 16);
        painter.setColor(-14078674);
        painter.fillRect(x - 4, y + 15, 102, 12);
        painter.fillRect(x - 4 + 1, y + 14, 100, 1);
        painter.fillRect(x - 4 + 1, y + 15 + 12, 100, 1);
        painter.setColor(-13749709);
        painter.fillRect(x - 4 + 1, y + 15, 100, 12);
        if (max > 0 && value > 0) {
            int percent;
            if ((percent = value * 100 / max) <= 0) {
                percent = 1;
            } else if (percent > 100) {
                percent = 100;
            }
            painter.setColor(-6437568);
            painter.fillRect(x - 4 + 1, y + 15, percent, 12);
        }
        painter.setColor(-14078674);
        painter.fillRect(x - 3, y + 12 + 3, 1, 1);
        painter.fillRect(x - 3, y + 14 + 12, 1, 1);
        painter.fillRect(x + 100 - 4, y + 12 + 3, 1, 1);
        painter.fillRect(x + 100 - 4, y + 14 + 12, 1, 1);
        Fonts.fontC.drawText(painter, new StringBuffer(String.valueOf(value)).append("/").append(max).toString(),
                x + 50 - 3, y + 15, 2);
    }

    /**
     * Handles one frame of HUD input in a fixed order: nearby list, reward tab, menu buttons,
     * mail, toggle and target panel first, then skills and quick slots, portals, and finally map
     * taps or the stick, depending on mode. Earlier handlers clear pointerClicked or inputFree so
     * later ones skip the same tap.
     */
    public final void update() {
        if (selectTimer > 0) {
            selectTimer--;
        }
        // A tap on a row of the nearby list (70 px wide at the right, starting at y 60) targets
        // that character and hides the list.
        if (listTimer > 0 && GameCanvas.pointerClicked) {
            int rowHeight = GameCanvas.fontHeight + 8;
            for (int i = 0; i < nearbyList.size(); i++) {
                if (GameCanvas.isPointerIn(GameLoopCanvas.screenWidth - 70, 60 + rowHeight * i, 70, rowHeight)) {
                    GameCanvas.pointerClicked = false;
                    Character picked;
                    if ((picked = (Character) nearbyList.get(i)) != null && !picked.isDead()) {
                        GameScene2.target = picked;
                        picked.openInfo();
                        targetChanged = true;
                        listTimer = 0;
                    }
                    break;
                }
            }
        }
        // Map type 3 skips all HUD input.
        if (MapInfo.mapType != 3) {
            inputFree = true;
            if (rewardList != null && rewardList.size() != 0) {
                // A click on the reward tab starts the slide, and a hold only shows the tab
                // pressed for 3 frames.
                if (GameCanvas.isPointerIn(GameLoopCanvas.screenWidth - 14, GameLoopCanvas.screenHeight / 2 - 35, 16,
                        40)) {
                    if (GameCanvas.pointerClicked) {
                        GameCanvas.pointerClicked = false;
                        collapseHeld = false;
                        rewardMoving = true;
                    } else if (GameCanvas.pointerHeld || GameCanvas.pointerDragged) {
                        collapseHeld = true;
                        collapsePressTimer = 3;
                    }
                }
                // Any press while the list is fully shown starts hiding it.
                if ((GameCanvas.pointerPressed || GameCanvas.pointerHeld) && rewardSlide == 0) {
                    rewardMoving = true;
                }
                if (collapsePressTimer > 0) {
                    collapsePressTimer--;
                }
                // The direction is chosen at the ends: from 0 it steps +5 toward 75, and from 75
                // it steps -5 toward 0, so each move takes 15 frames and the value is clamped at
                // both ends.
                if (rewardMoving) {
                    if (rewardSlide == 0) {
                        rewardStep = 5;
                    }
                    if (rewardSlide == 75) {
                        rewardStep = -5;
                    }
                    rewardSlide += rewardStep;
                    if (rewardSlide == 0 || rewardSlide == 75) {
                        rewardMoving = false;
                    }
                    if (rewardStep > 0 && rewardSlide >= 75) {
                        rewardSlide = 75;
                    } else if (rewardStep < 0 && rewardSlide <= 0) {
                        rewardSlide = 0;
                    }
                }
            }
            // Menu hit boxes grow by 2 px on every side and follow the same visibility rules as
            // paint; a click opens the entry and blocks the rest of this frame's input.
            for (int i = 0; i < menuPos.length; i++) {
                if ((i != 2 || !GameCanvas.ruleSet.isBusy() || countdown > 0)
                        && (i != 5 || GameScene2.session.pendingTrade != null)
                        && GameCanvas.isPointerIn(menuPos[i][0] - 2, menuPos[i][1] - 2, menuSize[i][0] + 4,
                        menuSize[i][1] + 4)) {
                    if (GameCanvas.pointerClicked) {
                        GameCanvas.pointerClicked = false;
                        pressMenu(i);
                        inputFree = false;
                        break;
                    }
                    if (GameCanvas.pointerHeld || GameCanvas.pointerDragged) {
                        selectedId = i + 100;
                        selectTimer = 3;
                        break;
                    }
                }
            }
            if (GameCanvas.isPointerIn(mailX, mailY - 3, 22, 22)) {
                if (GameCanvas.pointerClicked) {
                    GameCanvas.pointerClicked = false;
                    pressMenu(7);
                    inputFree = false;
                } else if (GameCanvas.pointerHeld || GameCanvas.pointerDragged) {
                    selectedId = 106;
                    selectTimer = 3;
                }
            }
            if (GameCanvas.isPointerIn(toggleX, toggleY - 3, 22, 22) && GameCanvas.pointerClicked) {
                GameCanvas.pointerClicked = false;
                pressMenu(6);
                inputFree = false;
            }
            TouchHelper.update();
            // A tap on the top-right 74x40 corner opens the target's info for targets of kind 0 or
            // 2.
            if (GameCanvas.isTapIn(GameLoopCanvas.screenWidth - 74, 0, 74, 40) && GameScene2.target != null
                    && (GameScene2.target.kind == 0 || GameScene2.target.kind == 2)) {
                GameCanvas.pointerClicked = false;
                GameScene2.target.openInfo();
            }
            if (inputFree) {
                // Skill and quick-slot taps are ignored while a swap is running, since the buttons
                // are moving.
                if (frame == 0) {
                    for (int i = 0; i < buttonPos.length; i++) {
                        int left = buttonPos[i][0] - buttonSpacing / 2;
                        int top = buttonPos[i][1] - buttonSpacing / 2;
                        int size = buttonSpacing;
                        if (GameCanvas.isPointerIn(left, top, size, size)) {
                            if (GameCanvas.pointerClicked) {
                                ItemSlot slot;
                                // Tapping a non-passive npc skill with no target first asks the
                                // session to pick a target.
                                if (GameScene2.target == null
                                        && (slot = LocalPlayer.slots[LocalPlayer.activeSet][i]).npc != null
                                        && !slot.npc.passive) {
                                    GameScene2.session.autoSelectTarget(true);
                                }
                                LocalPlayer.selectedSlot = i;
                                GameScene2.session.useSkill(i);
                                break;
                            }
                            if (GameCanvas.pointerHeld || GameCanvas.pointerDragged) {
                                selectedId = slotIds[i];
                                selectTimer = 3;
                            }
                        }
                    }
                    if (!GameCanvas.ruleSet.isBusy() && GameCanvas.touchScreen && GameScene2.showQuickSlots) {
                        for (int i = 0; i < otherPos.length; i++) {
                            int left = otherPos[i][0] - buttonSpacing / 2;
                            int top = otherPos[i][1] - buttonSpacing / 2;
                            int size = buttonSpacing;
                            if (GameCanvas.isPointerIn(left, top, size, size) && GameCanvas.pointerClicked) {
                                GameScene2.session.useQuickSlot(i);
                                selectedId = i + 200;
                                selectTimer = 3;
                                break;
                            }
                        }
                    }
                }
                // A tap within 28 px of a portal, with the player within 48 px across and 72 px
                // down of it, alive, without action lock and in state 0, stops movement and
                // requests a teleport; a 20-frame cooldown then blocks further portal taps.
                if (portalCooldown <= 0) {
                    int worldX = GameCanvas.pointerX + Camera.instance.x;
                    int worldY = GameCanvas.pointerY + Camera.instance.y;
                    for (int i = 0; i < MapInfo.portals.size(); i++) {
                        Portal portal;
                        if (Character.distance((portal = (Portal) MapInfo.portals.get(i)).x, portal.y, worldX,
                                worldY) < 28
                                && MathUtil.abs(GameScene2.session.x - portal.x) < 48
                                && MathUtil.abs(GameScene2.session.y - portal.y) < 72
                                && GameScene2.session.hp > 0 && GameScene2.session.actionLock == 0
                                && GameScene2.session.state == 0) {
                            portalCooldown = 20;
                            Service.stopMove();
                            Service.requestTeleport((short) portal.x, (short) portal.y);
                        }
                    }
                } else {
                    portalCooldown--;
                }
                if (mode == 1) {
                    if (!LocalPlayer.paused) {
                        int worldX = GameCanvas.pointerX + Camera.instance.x;
                        int worldY = GameCanvas.pointerY + Camera.instance.y;
                        Character picked = null;
                        // A new tap is only taken once the previous one has been committed
                        // (clickDelay 0).
                        if (GameCanvas.pointerClicked && clickDelay == 0) {
                            pathAttack = false;
                            // Characters are only picked when the tap is within attackRange - 15
                            // of the player, or in state 4.
                            if (Character.distance(worldX, worldY, GameScene2.session.x, GameScene2.session.y)
                                    <= LocalPlayer.attackRange - 15 || GameScene2.session.state == 4) {
                                picked = pickCharacter(worldX, worldY);
                            }
                            if (picked != null && picked.kind != 1) {
                                LocalPlayer.setAutoFight(false);
                            }
                            if (picked != null) {
                                GameScene2.target = picked;
                                // A picked target within attack range is locked on, and the tap is
                                // used up; if it can be attacked, action 24 is sent and pathAttack
                                // keeps auto-fight on when the path is later committed.
                                if (Character.distance(picked.x, picked.y, GameScene2.session.x,
                                        GameScene2.session.y) <= LocalPlayer.attackRange
                                        && GameScene2.session.state != 4) {
                                    GameCanvas.pointerClicked = false;
                                    GameScene2.target.lockOn();
                                    targetChanged = true;
                                    if (GameScene2.session.canAttack(GameScene2.target)) {
                                        GameScene2.sendAction((short) 24, 0, GameScene2.target.x, GameScene2.target.y,
                                                GameScene2.target.id, GameScene2.target.kind, (byte) 0, null);
                                        pathAttack = true;
                                    }
                                    path = null;
                                }
                            }
                            int tile;
                            // Tiles -1 and 1 are not accepted as destinations, so three tiles 24
                            // px apart are tried on the row 24 px below (or above, within 140 px
                            // of the map bottom). A tap at (300, 200) tries (276, 224), (300, 224)
                            // and (324, 224).
                            if ((tile = GameCanvas.ruleSet.tileAt(worldX, worldY)) == -1 || tile == 1) {
                                int startX = worldX - 24;
                                int rowY = worldY + 24;
                                if (worldY > GameCanvas.ruleSet.pixelHeight - 140) {
                                    rowY = worldY - 24;
                                }
                                // Look for a walkable tile next to the tapped one.
                                for (int k = 0; k < 3; k++) {
                                    int nearTile;
                                    if ((nearTile = GameCanvas.ruleSet.tileAt(startX + k * 24, rowY)) != -1
                                            && nearTile != 1) {
                                        worldX = startX + k * 24;
                                        worldY = rowY;
                                        tile = GameCanvas.ruleSet.tileAt(worldX, worldY);
                                        break;
                                    }
                                }
                            }
                            // findPath works in tile units with a limit of 100; a longer result is
                            // dropped, and the facing is set from whether the tap is right of the
                            // player.
                            if (tile != -1 && tile != 1 && GameScene2.session.state != 4) {
                                if (worldX > GameScene2.session.x) {
                                    pathDir = 2;
                                } else {
                                    pathDir = 0;
                                }
                                path = GameCanvas.ruleSet.findPath(worldX / MapInfo.tileSize, worldY / MapInfo.tileSize,
                                        GameScene2.session.x / MapInfo.tileSize,
                                        GameScene2.session.y / MapInfo.tileSize, 100, GameScene2.session);
                                pathX = worldX;
                                pathY = worldY;
                                if (path != null && path.length > 100) {
                                    path = null;
                                }
                                clickDelay = 2;
                            } else {
                                path = null;
                                // With no valid destination the tap is used up only if the last
                                // pick filled the nearby list.
                                if (nearbyList.size() > 0) {
                                    GameCanvas.pointerClicked = false;
                                }
                            }
                        }
                        if (clickDelay > 0) {
                            // The path is committed one update after the tap, when clickDelay
                            // reads 1, and only if the session is not in state 2 or 4. Replacing a
                            // running path sets pathReset to 2, and markerFrame 0 restarts the
                            // move marker.
                            if (clickDelay == 1 && path != null && GameScene2.session.state != 4
                                    && GameScene2.session.state != 2) {
                                GameScene2.session.lastX = GameScene2.session.x;
                                GameScene2.session.lastY = GameScene2.session.y;
                                if (GameScene2.session.movePath != null) {
                                    GameScene2.session.pathReset = 2;
                                }
                                GameScene2.session.movePath = path;
                                GameScene2.session.direction = pathDir;
                                markerX = pathX;
                                markerY = pathY;
                                markerFrame = 0;
                                path = null;
                                // A plain move turns off auto-fight and following; a move that
                                // started an attack keeps them.
                                if (!pathAttack) {
                                    LocalPlayer.setAutoFight(false);
                                    if (targetChanged) {
                                        targetChanged = false;
                                    }
                                    if (GameScene2.session.followTarget != null) {
                                        GameScene2.session.followTarget = null;
                                    }
                                }
                                GameCanvas.pointerClicked = false;
                            }
                            clickDelay--;
                        }
                        handleCameraDrag();
                    }
                    return;
                }
                if (mode == 0) {
                    // A hold inside the 4 * pieceSize square around the stick maps the angle to a
                    // direction: above 45 up to 135 gives 3, up to 225 gives 0, up to 315 gives 2,
                    // anything else gives 1. Keys are cleared first so only that one direction key
                    // is held.
                    if ((GameCanvas.pointerHeld || GameCanvas.pointerDragged) && GameCanvas.isHoldIn(
                            stickX - 2 * pieceSize, stickY - 2 * pieceSize, pieceSize << 2, pieceSize << 2)) {
                        int angle;
                        int dir;
                        if ((angle = MathUtil.angle(GameCanvas.pointerX - stickX, GameCanvas.pointerY - stickY)) > 45
                                && angle <= 135) {
                            dir = 3;
                        } else if (angle > 135 && angle <= 225) {
                            dir = 0;
                        } else if (angle > 225 && angle <= 315) {
                            dir = 2;
                        } else {
                            dir = 1;
                        }
                        GameCanvas.clearKeys();
                        GameCanvas.pointerHeld = true;
                        GameCanvas.pointerClicked = false;
                        selectedId = directions[dir];
                        GameCanvas.keyStates[selectedId] = true;
                        selectTimer = 3;
                        LocalPlayer.setAutoFight(false);
                        if (GameScene2.session.followTarget != null) {
                            GameScene2.session.followTarget = null;
                        }
                    }
                    Character picked;
                    // Outside the stick's 100x100 press area a tap picks and locks a target, with
                    // no range check.
                    if (GameCanvas.pointerClicked && !GameCanvas.isPressStartIn(stickX - 50, stickY - 50, 100, 100)
                            && (picked = pickCharacter(GameCanvas.pointerX + Camera.instance.x,
                            GameCanvas.pointerY + Camera.instance.y)) != null) {
                        GameScene2.target = picked;
                        picked.lockOn();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Public entry that runs the camera-drag handling outside update.
     */
    public static void updateDrag() {
        handleCameraDrag();
    }

    /**
     * A drag beyond 48 px on either axis from the press point marks the view as dragging, and each
     * drag frame stores the offset and refreshes dragHold to 40. A plain hold records the camera
     * origin and zeroes the offset, ready for a drag.
     */
    private static void handleCameraDrag() {
        if (GameCanvas.currentScreen == GameCanvas.gameState) {
            if (GameCanvas.pointerDragged) {
                if (!GameScene2.dragging && (MathUtil.abs(GameCanvas.pointerX - GameCanvas.pressX) > 48
                        || MathUtil.abs(GameCanvas.pointerY - GameCanvas.pressY) > 48)) {
                    GameScene2.dragging = true;
                }
                GameScene2.dragDx = GameCanvas.pointerX - GameCanvas.pressX;
                GameScene2.dragDy = GameCanvas.pointerY - GameCanvas.pressY;
                GameScene2.dragHold = 40;
                return;
            }
            if (GameCanvas.pointerHeld) {
                GameScene2.dragCameraX = Camera.instance.x;
                GameScene2.dragCameraY = Camera.instance.y;
                GameScene2.dragDx = 0;
                GameScene2.dragDy = 0;
            }
        }
    }

    /**
     * Runs the action for a menu index: panels for 0, 1, 3 and 5, the start menu for 4, the skill
     * swap for 2, the toggle for 6 and the message screen for 7; other indexes do nothing.
     */
    public final void pressMenu(int index) {
        switch (index) {
            case 0:
                GameCanvas.gameState.bagPanel.show();
                return;
            case 1:
                GameCanvas.gameState.skillPanel.show();
                return;
            case 2:
                // The swap starts only from idle, unpaused and outside state 4; otherwise case 2
                // does nothing.
                if (frame <= 0 && !LocalPlayer.paused && GameScene2.session.state != 4) {
                    frame = 1;
                    if (GameCanvas.touchScreen && mode != 1) {
                        for (int k = 0; k < slideOffsets.length; k++) {
                            // Offsets are 200 / swapFrames times the distance to the edge, and
                            // paint applies them as offset * frame / 100, so by frame f a button
                            // has moved 2f / swapFrames of that distance and passes the edge at
                            // frame 3 of 5. Stick mode slides sideways, and the other layouts
                            // slide down.
                            slideOffsets[k][0] = (GameLoopCanvas.screenWidth - buttonPos[k][0]) * 200 / swapFrames;
                            slideOffsets[k][1] = 0;
                        }
                    } else {
                        for (int k = 0; k < slideOffsets.length; k++) {
                            slideOffsets[k][0] = 0;
                            slideOffsets[k][1] = (GameLoopCanvas.screenHeight - buttonPos[k][1]) * 200 / swapFrames;
                        }
                    }
                    // The press is reset so the tap that started the swap does not also trigger a
                    // button.
                    GameCanvas.resetInput();
                    return;
                }
                break;
            case 3:
                GameCanvas.gameState.taskPanel.show();
                return;
            case 4:
                StartMenu.getInstance().open();
                return;
            case 5:
                GameCanvas.gameState.tradePanel.show();
                return;
            case 6:
                // Switching the toggle on needs a group (groupId other than -1), otherwise a
                // centre message shows; switching it off is always allowed.
                if (!toggleOn && LocalPlayer.groupId == -1) {
                    showCenterText(Texts.groupRequiredText, Fonts.fontYellow);
                    return;
                }
                toggleOn = !toggleOn;
                break;
            case 7:
                GameCanvas.messageScreen.show(GameCanvas.gameState);
                return;
            default:
                break;
        }
    }

    /**
     * Opens the start menu, the same action as menu entry 4.
     */
    public static void openStartMenu() {
        StartMenu.getInstance().open();
    }

    /**
     * Fills the button, mirror, quick-slot and effect-slot tables for the current device and mode,
     * and sets the spare slot row from panelY.
     */
    public static void updateView() {
        if (!GameCanvas.touchScreen) {
            // Without touch, the six buttons form a row 28 px apart from centerX - 70, just above
            // the softkeys; mirrorPos lies the same distance below the bottom edge, and effect
            // slots are a row above.
            baseX = GameLoopCanvas.centerX - 70;
            baseY = GameLoopCanvas.screenHeight - GameCanvas.softkeyHeight - 5;
            for (int i = 0; i < buttonPos.length; i++) {
                buttonPos[i][0] = baseX + i * buttonSpacing;
                buttonPos[i][1] = baseY;
                mirrorPos[i][0] = buttonPos[i][0];
                mirrorPos[i][1] = (GameLoopCanvas.screenHeight << 1) - buttonPos[i][1];
                slotPos[i][0] = baseX + i * buttonSpacing;
                slotPos[i][1] = baseY - buttonSpacing;
            }
        } else if (mode == 0) {
            baseX = GameLoopCanvas.screenWidth - 35;
            baseY = GameLoopCanvas.screenHeight - 50;
            // In stick mode button 2 sits at the base point and the rest lie on a 50 px arc at
            // 285, 250, 215, 180 and 145 degrees. MathUtil cos and sin are scaled by 1000, as the
            // division shows.
            int angle = arcStart;
            int quickAngle = arcStart - 30;
            for (int i = 0; i < buttonPos.length; i++) {
                if (i == 2) {
                    buttonPos[i][0] = baseX;
                    buttonPos[i][1] = baseY;
                } else {
                    buttonPos[i][0] = baseX + MathUtil.cos(MathUtil.normalizeAngle(angle)) * arcRadius / 1000;
                    buttonPos[i][1] = baseY + MathUtil.sin(MathUtil.normalizeAngle(angle)) * arcRadius / 1000;
                    angle -= 35;
                }
                // Quick slots lie on a 90 px arc at 255 to 155 degrees in 20-degree steps, and
                // mirrorPos reflects each button across the right edge (x becomes 2W - x).
                otherPos[i][0] = baseX + MathUtil.cos(MathUtil.normalizeAngle(quickAngle)) * (arcRadius + 40) / 1000;
                otherPos[i][1] = baseY + MathUtil.sin(MathUtil.normalizeAngle(quickAngle)) * (arcRadius + 40) / 1000;
                quickAngle -= 20;
                mirrorPos[i][0] = (GameLoopCanvas.screenWidth << 1) - buttonPos[i][0];
                mirrorPos[i][1] = buttonPos[i][1];
            }
            // Effect slots form two columns from y 80, the second shifted half a spacing to the
            // right.
            baseX = buttonSpacing / 2;
            baseY = 80;
            for (int i = 0; i < buttonPos.length; i++) {
                slotPos[i][0] = baseX;
                slotPos[i][1] = baseY + i * buttonSpacing;
                slotPos[i + 6][0] = baseX + buttonSpacing / 2;
                slotPos[i + 6][1] = baseY + i * buttonSpacing;
            }
        } else if (mode == 1) {
            // In tap mode the buttons form a right-aligned row at the bottom, and effect slots
            // fill the two rows above it.
            baseX = GameLoopCanvas.screenWidth - buttonSpacing * 6 - buttonSpacing / 2;
            baseY = GameLoopCanvas.screenHeight - 24;
            for (int i = 0; i < buttonPos.length; i++) {
                buttonPos[i][0] = baseX + i * buttonSpacing;
                buttonPos[i][1] = baseY;
                mirrorPos[i][0] = buttonPos[i][0];
                mirrorPos[i][1] = (GameLoopCanvas.screenHeight << 1) - buttonPos[i][1];
                slotPos[i][0] = baseX + i * buttonSpacing;
                slotPos[i][1] = baseY - buttonSpacing;
                slotPos[i + 6][0] = baseX + i * buttonSpacing;
                slotPos[i + 6][1] = baseY - (buttonSpacing << 1) + 4;
            }
            // Quick slots form a 3x2 grid at the bottom left: index 4 sits one step right and one
            // step up from index 0.
            baseX = buttonSpacing / 2;
            int step = buttonSpacing;
            if (GameCanvas.taithoEnabled) {
                baseX += 10;
            }
            for (int i = 0; i < otherPos.length; i++) {
                otherPos[i][0] = baseX + i % 3 * step;
                otherPos[i][1] = baseY - step * (i / 3);
            }
        }
        // slotsY depends on panelY, so layout must place the panel before this runs.
        slotsY = panelY + 40;
        slotsCenterX = GameLoopCanvas.screenWidth / 2;
    }

    /**
     * Sets the y of menu entries 2 and 3, the toggle and the side-message footer for the current
     * touch mode.
     */
    public static void layoutBottom() {
        if (mode == 1) {
            menuPos[2][1] = GameLoopCanvas.screenHeight - 37;
            menuPos[3][1] = GameLoopCanvas.screenHeight - 67;
            toggleY = GameLoopCanvas.screenHeight - 92;
            footerY = GameLoopCanvas.screenHeight - 100;
            return;
        }
        if (mode == 0) {
            menuPos[2][1] = GameLoopCanvas.screenHeight - 30;
            menuPos[3][1] = GameLoopCanvas.screenHeight - 145;
            toggleY = GameLoopCanvas.screenHeight - 170;
            footerY = GameLoopCanvas.screenHeight - 94 - 74;
        }
    }

    /**
     * Finds the character under a tap and refills nearbyList with candidates to choose from. A
     * character must be another, living entity, not of kind 10 nor a kind 1 in state 4, and within
     * pickRange of its mid-height point.
     */
    private Character pickCharacter(int worldX, int worldY) {
        Character picked = null;
        nearbyList.clear();
        int bestDistance = pickRange;
        for (int i = 0; i < GameScene2.entities.size(); i++) {
            Character entity;
            int distance;
            if ((entity = (Character) GameScene2.entities.get(i)) != null && entity != GameScene2.session
                    && !entity.isDead() && entity.kind != 10 && (entity.state != 4 || entity.kind != 1)
                    && (distance = Character.distance(worldX, worldY, entity.x, entity.y - entity.height / 2))
                    <= pickRange) {
                // The first candidate wins unless a later one is closer, and a current pick of
                // kind 2 or priority 1 is never replaced by distance.
                if (picked == null) {
                    picked = entity;
                    bestDistance = distance;
                } else if (picked.priority != 1 && distance < bestDistance && picked.kind != 2) {
                    picked = entity;
                    bestDistance = distance;
                }
                // Characters that cannot be attacked (except kind 1) join the list; kind 2 goes to
                // the front without a limit, and others are added only while the list holds fewer
                // than five.
                if (entity.kind != 1 && !GameScene2.session.canAttack(entity)
                        && (entity.kind == 0 || picked.kind == 2)) {
                    if (entity.kind == 2) {
                        nearbyList.insertFirst(entity);
                    } else if (nearbyList.size() < 5) {
                        nearbyList.add(entity);
                    }
                }
                // Unless GameScene2.priorityDisabled is set, a priority 1 character overrides any
                // pick.
                if (!GameScene2.priorityDisabled && entity.priority == 1) {
                    picked = entity;
                }
            }
        }
        // A non-empty list slides in for 80 frames. With more than one entry, no team and a pick
        // that is not priority 1, nothing is returned, so the player chooses from the list.
        if (nearbyList.size() > 0) {
            listX = GameLoopCanvas.screenWidth;
            listSpeed = 0;
            listTimer = 80;
            if (nearbyList.size() > 1 && GameScene2.session.team == -1 && picked != null && picked.priority != 1) {
                picked = null;
            }
        }
        return picked;
    }

    /**
     * Adds an effect after removing any entry with the same kind and id; kind 4 goes to the front
     * so it takes the first effect slots. Null is ignored.
     */
    public static void addEffect(Effect effect) {
        if (effect == null) {
            return;
        }
        for (int i = 0; i < effects.size(); i++) {
            Effect existing;
            if ((existing = (Effect) effects.get(i)).kind == effect.kind && existing.id == effect.id) {
                effects.remove(existing);
                i--;
            }
        }
        if (effect.kind == 4) {
            effects.insertFirst(effect);
            return;
        }
        effects.add(effect);
    }

    public static void addNotice(Notice notice) {
        noticeQueue.add(notice);
    }

    /**
     * The notice is drawn with its bottom at noticeY, so it slides down from above the top edge as
     * noticeY grows.
     */
    public static void paintNotice(Painter painter) {
        if (currentNotice != null && GameScene2.showNotices) {
            ShopListPanel.drawNotice(painter, GameLoopCanvas.centerX,
                    noticeY - ShopListPanel.noticeHeight + GameScene2.topOffset, currentNotice);
        }
    }

    /**
     * Draws the popups of one layer in list order and stops after the first modal one, so later
     * popups in that layer stay hidden.
     */
    public static void paintPopups(Painter painter, boolean foreground) {
        if (GameScene2.popups != null) {
            for (int i = 0; i < GameScene2.popups.size(); i++) {
                Popup popup;
                if ((popup = (Popup) GameScene2.popups.get(i)).foreground == foreground) {
                    popup.paint(painter);
                    if (popup.modal) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Updates popups in order, removing closed ones; the first modal popup still open stops the
     * loop, so popups after it do not update.
     */
    public static void updatePopups() {
        if (GameScene2.popups != null) {
            for (int i = 0; i < GameScene2.popups.size(); i++) {
                Popup popup;
                (popup = (Popup) GameScene2.popups.get(i)).update();
                if (popup.closed) {
                    GameScene2.popups.remove(popup);
                    i--;
                } else if (popup.modal) {
                    return;
                }
            }
        }
    }

    /**
     * Runs one notice at a time: it slides in 6 px per frame to noticeHeight + 3, stays until 100
     * ticks, slides out, and is cleared. With noticeHeight 30 it is in place after 6 frames. A tap
     * on it opens the matching stored notice and drops it at once.
     */
    public static void updateNotice() {
        if (currentNotice != null) {
            if (++noticeTick < noticeDuration) {
                if (noticeY < ShopListPanel.noticeHeight + 3
                        && (noticeY += noticeSpeed) > ShopListPanel.noticeHeight + 3) {
                    noticeY = ShopListPanel.noticeHeight + 3;
                }
            } else if (noticeY > 0) {
                noticeY -= noticeSpeed;
            } else {
                currentNotice = null;
            }
            if (GameCanvas.touchScreen && GameCanvas.isTapIn(GameLoopCanvas.centerX - ShopListPanel.noticeWidth / 2,
                    noticeY - ShopListPanel.noticeHeight, ShopListPanel.noticeWidth, ShopListPanel.noticeHeight)) {
                GameCanvas.pointerClicked = false;
                Notice found;
                if ((found = Notice.find(currentNotice.type, currentNotice.id)) != null) {
                    GameCanvas.messageScreen.selectedNotice = found;
                    found.open();
                }
                currentNotice = null;
            }
        }
        // The next queued notice starts in the same call that cleared the previous one.
        if (currentNotice == null && noticeQueue.size() > 0) {
            currentNotice = (Notice) noticeQueue.get(0);
            noticeY = 0;
            noticeTick = 0;
            noticeQueue.removeAt(0);
        }
    }

    /**
     * Stacks the message bars under the top panel, in order: the top bubble, the bottom bubble,
     * the world bubble (only with noticesVisible), then the centre bubble. Each bar's text scrolls
     * in from the right edge by scrollX inside a clip.
     */
    public static void paintMessages(Painter painter) {
        int top = panelY;
        int x = panelX;
        int y;
        // The stack starts lower on map type 10, under a type 4 PvP countdown, or under a shown
        // notice.
        if (MapInfo.mapType == 10) {
            y = top + (66 + GameScene2.topOffset);
        } else if (isPvpActive() && mainCountdown.type == 4) {
            y = top + (50 + GameScene2.topOffset);
        } else if (currentNotice != null && GameScene2.showNotices) {
            y = top + (noticeY + GameScene2.topOffset);
        } else {
            y = top + GameScene2.topOffset;
        }
        if (currentNotice == null) {
            // With no notice the stack follows the currency strip's slide, 25 px below it.
            y += currencySlide + 25;
        }
        if (topBubble != null) {
            GameCanvas.resetClip(painter);
            paintMessageBar(painter, x, y + topBubble.offsetY, 3);
            painter.setClip(x, y + topBubble.offsetY, panelWidth, barHeight);
            int iconShift = 0;
            if (topBubble.iconId >= 0) {
                x -= 10;
                Icon icon;
                if ((icon = IconCache.get(topBubble.iconId)) != null && icon.image != null) {
                    // A frameCount of -1 means the icon is not loaded yet; an animated icon
                    // advances after 3 ticks per frame and holds 15 ticks on its last frame.
                    if (icon.frameCount == -1) {
                        icon.load();
                    }
                    if (icon.frameCount <= 1) {
                        painter.drawImage(icon.image, x + panelWidth - topBubble.scrollX + 9,
                                y + topBubble.offsetY + barHeight / 2 - 1, 3);
                    } else {
                        int delay;
                        if (iconFrame >= icon.frameCount - 1) {
                            delay = 15;
                        } else {
                            delay = 3;
                        }
                        if (MathUtil.abs(GameCanvas.frameTick - iconTick) > delay) {
                            if (++iconFrame >= icon.frameCount) {
                                iconFrame = 0;
                            }
                            iconTick = GameCanvas.frameTick;
                        }
                        painter.drawRegion(icon.image, 0, iconFrame * icon.size, icon.size, icon.size, 0,
                                x + panelWidth - topBubble.scrollX + 9, y + topBubble.offsetY + barHeight / 2 - 1, 3);
                    }
                }
                // An icon moves the bar 10 px left and the text 18 px right of the scroll
                // position.
                iconShift = 18;
            }
            if (GameCanvas.plainMode) {
                Fonts.plainFont.drawText(painter, topBubble.text, x + panelWidth - topBubble.scrollX + 1 + iconShift,
                        y + topBubble.offsetY + GameCanvas.fontHeight / 4 + 1, 0);
            }
            topBubble.font.drawText(painter, topBubble.text, x + panelWidth - topBubble.scrollX + iconShift,
                    y + topBubble.offsetY + GameCanvas.fontHeight / 4, 0);
            // Each drawn bar adds its height, its offset and 2 px of spacing before the next one.
            y += barHeight + topBubble.offsetY + 2;
            // Only the top bar shifts x for its icon, so x is restored here.
            x = panelX;
        }
        if (bottomBubble != null) {
            GameCanvas.resetClip(painter);
            paintMessageBar(painter, x, y + bottomBubble.offsetY, 5);
            painter.setClip(x, y + bottomBubble.offsetY, panelWidth, barHeight);
            if (GameCanvas.plainMode) {
                Fonts.fontSmall.drawText(painter, bottomBubble.text, x + panelWidth - bottomBubble.scrollX + 1,
                        y + bottomBubble.offsetY + GameCanvas.fontHeight / 4 + 1, 0);
            }
            bottomBubble.font.drawText(painter, bottomBubble.text, x + panelWidth - bottomBubble.scrollX,
                    y + bottomBubble.offsetY + GameCanvas.fontHeight / 4, 0);
            y += barHeight + bottomBubble.offsetY + 2;
        }
        if (noticesVisible && worldBubble != null) {
            GameCanvas.resetClip(painter);
            paintMessageBar(painter, x, y + worldBubble.offsetY, 0);
            painter.setClip(x, y + worldBubble.offsetY, panelWidth, barHeight);
            if (GameCanvas.plainMode) {
                Fonts.fontSmall.drawText(painter, worldBubble.text, x + panelWidth - worldBubble.scrollX + 1,
                        y + worldBubble.offsetY + GameCanvas.fontHeight / 4 + 1, 0);
            }
            worldBubble.font.drawText(painter, worldBubble.text, x + panelWidth - worldBubble.scrollX,
                    y + worldBubble.offsetY + GameCanvas.fontHeight / 4, 0);
            y += barHeight + worldBubble.offsetY + 2;
        }
        if (centerBubble != null && !centerBubble.done) {
            int cx = GameLoopCanvas.centerX;
            // With a right-aligned panel the centre bubble hugs the right edge instead of the
            // screen centre.
            if (rightAlign) {
                cx = GameLoopCanvas.screenWidth - centerBubbleWidth / 2 - 4;
            }
            GameCanvas.resetClip(painter);
            paintCenterBar(painter, cx, y + centerBubble.offsetY, centerBubbleWidth);
            painter.setClip(cx - centerBubbleWidth / 2, y + centerBubble.offsetY, centerBubbleWidth, barHeight);
            if (GameCanvas.plainMode) {
                WidgetRenderer.drawShadowedTextStyled(painter, centerBubble.text, cx + 1,
                        y + centerBubble.offsetY + GameCanvas.fontHeight / 4 + bubbleLift, 2, 0);
            } else {
                centerBubble.font.drawText(painter, centerBubble.text, cx,
                        y + centerBubble.offsetY + GameCanvas.fontHeight / 4 + bubbleLift, 2);
            }
        }
        GameCanvas.resetClip(painter);
    }

    /**
     * Draws a bar background and its left icon. The background crop is 140 px, so wider panels add
     * a second crop for the rest. Kind 0 has no icon, kinds 1 and 2 use the world and private
     * icons, kind 3 shows the network state (language 0 only), and kinds 4 and 5 use their own
     * frame.
     */
    private static void paintMessageBar(Painter painter, int x, int y, int kind) {
        if (panelWidth > 140) {
            painter.drawImage(barBackground, x, y, 0);
            painter.drawRegion(barBackground, 0, 0, panelWidth - 140, 20, 0, x + 140, y, 0);
        } else {
            painter.drawRegion(barBackground, 0, 0, panelWidth, 20, 0, x, y, 0);
        }
        if (kind == 1) {
            painter.drawImage(worldIcon, x - 4, y + barHeight / 2, 3);
            return;
        }
        if (kind == 2) {
            painter.drawImage(privateIcon, x - 4, y + barHeight / 2, 3);
            return;
        }
        if (kind == 3) {
            if (GameCanvas.language == 0) {
                GameCanvas.updateNetworkState();
                // Network state 3 maps to frame 6 and other states to state + 1.
                if (GameCanvas.networkState == 3) {
                    statusIcons.draw(6, x - 4, y + barHeight / 2, 0, 3, painter);
                    return;
                }
                statusIcons.draw(GameCanvas.networkState + 1, x - 4, y + barHeight / 2, 0, 3, painter);
                return;
            }
            statusIcons.draw(0, x - 4, y + barHeight / 2, 0, 3, painter);
            return;
        }
        if (kind == 4 || kind == 5) {
            statusIcons.draw(kind, x - 4, y + barHeight / 2, 0, 3, painter);
        }
    }

    /**
     * Draws a bar background centred on cx: widths from 141 to 280 use two crops, and any other
     * width uses a single crop.
     */
    public static void paintCenterBar(Painter painter, int cx, int y, int width) {
        if (width > 140 && width <= 280) {
            painter.drawImage(barBackground, cx - width / 2, y, 0);
            painter.drawRegion(barBackground, 0, 0, width - 140, 20, 0, cx - width / 2 + 140, y, 0);
            return;
        }
        painter.drawRegion(barBackground, 0, 0, width, 20, 0, cx - width / 2, y, 0);
    }

    /**
     * Moves each message slot forward once: the top slot takes the first queued kind 1 or 2
     * bubble, the world slot kind 0 and the bottom slot kind 5, each logged to chat when shown. It
     * also lifts the centre bubble and expires side messages after 200 updates.
     */
    public static void updateMessages() {
        if (topBubble == null) {
            int i = 0;
            while (i < messageQueue.size()) {
                TextBubble queued;
                if ((queued = (TextBubble) messageQueue.get(i)).kind != 1 && queued.kind != 2) {
                    i++;
                    continue;
                }
                (topBubble = new TextBubble(queued.text, queued.kind)).setFont(queued.font);
                topBubble.iconId = queued.iconId;
                String prefix = "";
                // Bubbles with an icon get the reward prefix in the chat log only, not on screen.
                if (topBubble.iconId >= 0) {
                    prefix = new StringBuffer(String.valueOf(Texts.rewardPrefix)).append(" ").toString();
                }
                GameCanvas.chatLog.addMessage(Texts.systemName, "",
                        new StringBuffer(String.valueOf(prefix)).append(queued.text).toString(), (byte) 1, false);
                messageQueue.remove(queued);
                break;
            }
        } else {
            topBubble.update();
            if (topBubble.done) {
                topBubble = null;
            }
        }
        worldBubble = updateBubble(worldBubble, (byte) 0);
        bottomBubble = updateBubble(bottomBubble, (byte) 5);
        if (centerBubble != null && !centerBubble.done) {
            centerBubble.update();
            // bubbleLift starts at 20 and drops 2 per frame, so the centre text rises into place
            // over 10 frames.
            if (bubbleLift > 0) {
                bubbleLift -= 2;
            }
        }
        for (int i = 0; i < sideMessages.size(); i++) {
            TextBubble message = (TextBubble) sideMessages.get(i);
            message.age++;
            if (message.age >= 200) {
                sideMessages.removeAt(i);
                i--;
            }
        }
    }

    /**
     * Fills an empty slot with the first queued bubble of that kind and returns it without
     * updating; a full slot is updated and returned as null once done.
     */
    private static TextBubble updateBubble(TextBubble bubble, byte kind) {
        if (bubble == null) {
            for (int i = 0; i < messageQueue.size(); i++) {
                TextBubble queued;
                if ((queued = (TextBubble) messageQueue.get(i)).kind == kind) {
                    (bubble = new TextBubble(queued.text, queued.kind)).setFont(queued.font);
                    GameCanvas.chatLog.addMessage(Texts.systemName, "", queued.text, (byte) 1, false);
                    messageQueue.remove(queued);
                    return bubble;
                }
            }
            return bubble;
        }
        bubble.visible = noticesVisible;
        bubble.update();
        if (bubble.done) {
            bubble = null;
        }
        return bubble;
    }

    /**
     * Kind 2 messages jump to the front of the queue; all others wait in order.
     */
    public static void addMessage(TextBubble message) {
        if (message.kind == 2) {
            messageQueue.insertFirst(message);
            return;
        }
        messageQueue.add(message);
    }

    /**
     * Reuses the single centre bubble; its width is the text width plus 4, and bubbleLift makes
     * the text start 20 px low.
     */
    public static void showCenterText(String text, Fonts font) {
        centerBubble.text = text;
        centerBubble.setFont(font);
        bubbleLift = 20;
        centerBubbleWidth = centerBubble.font.getWidth(centerBubble.text) + 4;
    }

    /**
     * Draws the mail button (pressed frame 16 px down), its unread count capped as "9+", the
     * non-touch key hint, and on touch screens the toggle, whose frame is 0 when off and otherwise
     * alternates 1 for 7 of every 12 ticks and 2.
     */
    public static void paintMailButton(Painter painter, int dx, int dy) {
        int selectedBit = 0;
        if (selectTimer > 0 && selectedId == 106) {
            selectedBit = 1;
        }
        int x = mailX + dx;
        int y = mailY + dy;
        if (GameCanvas.touchScreen) {
            painter.drawRegion(WidgetRenderer.mailIcon, 0, selectedBit << 4, 22, 16, 0, x, y + overlay.offset, 0);
        } else {
            painter.drawImage(WidgetRenderer.mailIcon, x, y + overlay.offset, 0);
        }
        if (!GameCanvas.touchScreen && GameCanvas.currentScreen == GameCanvas.gameState) {
            painter.drawImage(WidgetRenderer.keyHintIcon, keyHintX, keyHintY + GameScene2.topOffset, 0);
        }
        if (GameScene2.unreadMail > 0) {
            int shift = -3;
            if (GameCanvas.touchScreen) {
                shift = 0;
            }
            String count = new StringBuffer().append(GameScene2.unreadMail).toString();
            if (GameScene2.unreadMail > 9) {
                count = "9+";
            }
            Fonts.fontSmall.drawText(painter, count, x + shift, y + overlay.offset + 2, 2);
        }
        if (GameCanvas.touchScreen && GameCanvas.currentScreen == GameCanvas.gameState) {
            int frameIndex = 2;
            if (!toggleOn) {
                frameIndex = 0;
            } else if (GameCanvas.frameTick % 12 < 7) {
                frameIndex = 1;
            }
            WidgetRenderer.toggleButtonAnim.draw(frameIndex, toggleX, toggleY, 0, 0, painter);
            WidgetRenderer.toggleLabelAnim.draw(frameIndex, toggleX + 3, toggleY - 33, 0, 0, painter);
        }
    }

    /**
     * The mail icon shakes while mail is unread and rests at offset 0 otherwise; the trade shake
     * only updates while there is news.
     */
    public static void updateShakes() {
        if (GameScene2.unreadMail > 0) {
            overlay.update();
        } else {
            overlay.offset = 0;
        }
        if (TradePanel.hasNews) {
            infoOverlay.update();
        }
    }

    /**
     * The move marker runs 10 steps and stays hidden once finished.
     */
    public static void advanceMoveMarker() {
        if (markerFrame < 10) {
            markerFrame++;
        }
    }

    public static void paintMoveMarker(Painter painter) {
        // Each marker animation frame lasts two steps, giving five frames.
        if (markerFrame < 10 && WidgetRenderer.moveMarkerAnim != null) {
            WidgetRenderer.moveMarkerAnim.draw(markerFrame / 2, markerX, markerY, 0, 3, painter);
        }
    }

    /**
     * Draws the top overlays: the boss bar, the PvP countdown or score box, the side countdown,
     * the zone banner, a slide banner, the arena score and the war score.
     */
    public final void paintOverlay(Painter painter) {
        if (bossMaxHp >= 0) {
            painter.setColor(-3426402);
            painter.fillRect(GameLoopCanvas.screenWidth - 60 - 2, 77, 58, 12);
            paintBar(painter, (byte) 1, bossHp, bossMaxHp, GameLoopCanvas.screenWidth - 60 - 1, 78, 0, 10, 56, 0, false,
                    0, false, 0);
        }
        if (MapInfo.mapType != 10 && isPvpActive()) {
            // The countdown is hidden under a dialog, under the open touch reward list, and in the
            // horizontal buff layout.
            if (!GameCanvas.dialog.visible
                    && (!GameCanvas.touchScreen || rewardSlide >= 75 || rewardList == null || rewardList.size() <= 0)
                    && !GameScene2.horizontalBuffs) {
                if (mainCountdown.type != 4 && GameCanvas.ruleSet.templateId != 995) {
                    int boxWidth = countdownWidth;
                    int top = 42;
                    int cx = GameLoopCanvas.screenWidth - boxWidth / 2 - 3;
                    if (!GameCanvas.touchScreen && rewardList != null && rewardList.size() > 0) {
                        top = 80;
                        cx = 35;
                    }
                    // Type 2 uses a small box at the right, 52 px higher for templates 167 to 175.
                    if (mainCountdown.type == 2) {
                        cx = GameLoopCanvas.screenWidth - 27;
                        top = 94 + GameScene2.topOffset;
                        if (GameCanvas.ruleSet.templateId >= 167 && GameCanvas.ruleSet.templateId <= 175) {
                            top = 42 + GameScene2.topOffset;
                        }
                        WidgetRenderer.drawBox(painter, cx - 27 - 2, top + 3, 54, 27);
                    } else {
                        WidgetRenderer.drawPanel(painter, cx - boxWidth / 2 - 1, top, boxWidth, 32, (byte) 1, 4);
                    }
                    Fonts.fontC.drawText(painter, mainCountdown.title, cx, top + countdownHeight / 5, 2);
                    mainCountdown.draw(painter, Fonts.fontC, cx, top + countdownHeight / 2 + countdownHeight / 5 + 4);
                } else if (pvpStyle == 1) {
                    int cx = GameLoopCanvas.screenWidth / 2 + 8;
                    if (GameScene2.pvpSide == 1) {
                        cx = GameLoopCanvas.screenWidth / 2;
                    }
                    int top = 2 + GameScene2.topOffset;
                    if (GameLoopCanvas.screenWidth < 280) {
                        if (WidgetRenderer.pvpTimeSmallImage == null) {
                            WidgetRenderer.pvpTimeSmallImage = SpriteImage
                                    .loadResource("/interface/timepvpsmall2.png");
                        } else {
                            painter.drawImage(WidgetRenderer.pvpTimeSmallImage, cx, 29, 3);
                            WidgetRenderer.drawOutlinedText(painter,
                                    new StringBuffer(String.valueOf(mainCountdown.scoreLeft)).toString(), cx - 21,
                                    4 + countdownHeight / 5, 2, 0, 7);
                            WidgetRenderer.drawOutlinedText(painter,
                                    new StringBuffer(String.valueOf(mainCountdown.scoreRight)).toString(), cx + 21,
                                    4 + countdownHeight / 5, 2, 0, 7);
                            mainCountdown.draw(painter, Fonts.fontWhite, cx,
                                    4 + countdownHeight / 2 + countdownHeight / 5 + 4 + 8);
                        }
                    } else if (WidgetRenderer.pvpTimeImage == null) {
                        WidgetRenderer.pvpTimeImage = SpriteImage.loadResource("/interface/timepvp2.png");
                    } else {
                        painter.drawImage(WidgetRenderer.pvpTimeImage, cx, top + 25, 3);
                        WidgetRenderer.drawOutlinedText(painter,
                                new StringBuffer(String.valueOf(mainCountdown.scoreLeft)).toString(), cx - 34,
                                top + 5 + countdownHeight / 5, 2, 0, 7);
                        WidgetRenderer.drawOutlinedText(painter,
                                new StringBuffer(String.valueOf(mainCountdown.scoreRight)).toString(), cx + 34,
                                top + countdownHeight / 5 + 5, 2, 0, 7);
                        mainCountdown.draw(painter, Fonts.fontWhite, cx,
                                top + countdownHeight / 2 + countdownHeight / 5 + 4 + 4);
                    }
                } else {
                    int cx = GameLoopCanvas.screenWidth / 2 + 8;
                    if (GameScene2.pvpSide == 1) {
                        cx = GameLoopCanvas.screenWidth / 2;
                    }
                    int top = 2 + GameScene2.topOffset;
                    if (GameLoopCanvas.screenWidth < 280) {
                        if (WidgetRenderer.pvpTimeSmallImage == null) {
                            WidgetRenderer.pvpTimeSmallImage = SpriteImage
                                    .loadResource("/interface/timepvpsmall.png");
                        } else {
                            painter.drawImage(WidgetRenderer.pvpTimeSmallImage, cx, 29, 3);
                            WidgetRenderer.drawOutlinedText(painter,
                                    new StringBuffer(String.valueOf(mainCountdown.scoreLeft)).toString(), cx - 21,
                                    4 + countdownHeight / 5, 2, 6, 7);
                            WidgetRenderer.drawOutlinedText(painter,
                                    new StringBuffer(String.valueOf(mainCountdown.scoreRight)).toString(), cx + 21,
                                    4 + countdownHeight / 5, 2, 1, 7);
                            mainCountdown.draw(painter, Fonts.fontWhite, cx,
                                    4 + countdownHeight / 2 + countdownHeight / 5 + 4 + 8);
                        }
                    } else if (WidgetRenderer.pvpTimeImage == null) {
                        WidgetRenderer.pvpTimeImage = SpriteImage.loadResource("/interface/timepvp.png");
                    } else {
                        painter.drawImage(WidgetRenderer.pvpTimeImage, cx, top + 25, 3);
                        WidgetRenderer.drawOutlinedText(painter,
                                new StringBuffer(String.valueOf(mainCountdown.scoreLeft)).toString(), cx - 34,
                                top + 5 + countdownHeight / 5, 2, 6, 7);
                        WidgetRenderer.drawOutlinedText(painter,
                                new StringBuffer(String.valueOf(mainCountdown.scoreRight)).toString(), cx + 34,
                                top + countdownHeight / 5 + 5, 2, 1, 7);
                        mainCountdown.draw(painter, Fonts.fontWhite, cx,
                                top + countdownHeight / 2 + countdownHeight / 5 + 4 + 4);
                    }
                }
            }
        }
        paintSideMessages(painter);
        if (sideCountdown.remaining > 0) {
            int top = 124 + GameScene2.topOffset;
            int cx = GameLoopCanvas.screenWidth - 27 - 2;
            if (MapInfo.mapType == 10) {
                top = arenaY + 28;
                cx = arenaX;
            }
            WidgetRenderer.drawBox(painter, cx - 27, top + 3, 54, 27);
            Fonts.fontC.drawText(painter, sideCountdown.title, cx, top + countdownHeight / 5, 2);
            sideCountdown.draw(painter, Fonts.fontC, cx, top + countdownHeight / 2 + countdownHeight / 5 + 4);
        }
        // The banner shows the zone name under the title while bannerY is positive and the
        // player's rank is above 1.
        if (bannerY > 0 && GameScene2.session != null && GameScene2.session.rank > 1) {
            WidgetRenderer.drawFrame(painter, GameLoopCanvas.centerX - bannerWidth / 2,
                    bannerY + GameScene2.topOffset - 40, bannerWidth, 36);
            WidgetRenderer.drawTitleText(painter, title, GameLoopCanvas.centerX,
                    bannerY + GameScene2.topOffset - 40 + GameCanvas.fontHeight / 2, 2, (byte) 0);
            Fonts.fontWhite.drawText(painter,
                    new StringBuffer("- ").append(Texts.zoneLabel).append(" ")
                    .append(MapInfo.getName(MapInfo.mapId)).append(" -").toString(), GameLoopCanvas.centerX,
                    bannerY + GameScene2.topOffset - 40 + GameCanvas.fontHeight * 3 / 2, 2);
        }
        if (slideType >= 0) {
            int cx = GameLoopCanvas.centerX;
            switch (slideType) {
                case 0:
                case 2:
                case 3:
                case 4:
                    if (pvpImages == null) {
                        loadPvpSlideImages();
                        break;
                    }
                    painter.drawImage(pvpImages[slideType], cx + slideX, 80 + slideY, 3);
                    break;
                case 1: {
                    if (pvpImages == null) {
                        loadPvpSlideImages();
                        break;
                    }
                    int frameIndex;
                    // Slide type 1 picks a frame from the remaining time: 75 or more gives 5, then
                    // 4, 3, 2 and 1 at 60, 50, 35 and 25, and 0 below that; slideTime 40 gives
                    // frame 2.
                    if (slideTime >= 75) {
                        frameIndex = 5;
                    } else if (slideTime >= 60) {
                        frameIndex = 4;
                    } else if (slideTime >= 50) {
                        frameIndex = 3;
                    } else if (slideTime >= 35) {
                        frameIndex = 2;
                    } else if (slideTime >= 25) {
                        frameIndex = 1;
                    } else {
                        frameIndex = 0;
                    }
                    painter.drawRegion(pvpImages[1], 0, frameIndex * 20, 20, 20, 0, cx + slideX, 80 + slideY, 3);
                    break;
                }
                default:
                    break;
            }
        }
        if (MapInfo.mapType == 10) {
            paintArenaScore(painter);
        }
        // The war border loads on the first call, which returns early and skips the war score for
        // that frame.
        if (GameScene2.warMode) {
            if (wwBorder == null) {
                wwBorder = SpriteImage.loadResource("/interface/wwborder.png");
                return;
            }
            painter.drawImage(wwBorder, GameLoopCanvas.screenWidth / 2, 15 + GameScene2.topOffset, 3);
            Fonts.fontWhite.drawText(painter, new StringBuffer().append(GameScene2.session.warScore).toString(),
                    GameLoopCanvas.screenWidth / 2, 3 + GameScene2.topOffset, 2);
            Fonts.fontRed.drawText(painter, new StringBuffer().append(GameScene2.session.warKills).toString(),
                    GameLoopCanvas.screenWidth / 2 - 12, 15 + GameScene2.topOffset, 2);
            Fonts.fontBlue.drawText(painter, new StringBuffer().append(GameScene2.session.warDeaths).toString(),
                    GameLoopCanvas.screenWidth / 2 + 12, 15 + GameScene2.topOffset, 2);
        }
    }

    /**
     * Stacks side messages upward from footerY, right-aligned, one font height each; kinds 3 and 4
     * get different styles, and other kinds take a row but draw nothing.
     */
    private static void paintSideMessages(Painter painter) {
        for (int i = 0; i < sideMessages.size(); i++) {
            TextBubble message = (TextBubble) sideMessages.get(i);
            int x = GameLoopCanvas.screenWidth - 4;
            int y = footerY - GameCanvas.fontHeight - i * GameCanvas.fontHeight;
            if (message.kind == 3) {
                WidgetRenderer.drawShadowedTextStyled(painter, message.text, x, y, 1, 0);
            } else if (message.kind == 4) {
                WidgetRenderer.drawShadowedTextStyled(painter, message.text, x, y, 1, 5);
            }
        }
    }

    /**
     * Returns false when mainCountdown or the rule set is missing, and true while mainCountdown
     * has time left; otherwise the result depends on GameCanvas.ruleSet.templateId.
     */
    private static boolean isPvpActive() {
        if (mainCountdown != null && GameCanvas.ruleSet != null) {
            if (mainCountdown.remaining <= 0 && GameCanvas.ruleSet.templateId != 995
                    && GameCanvas.ruleSet.templateId != 997 && GameCanvas.ruleSet.templateId != 997
                    && (GameCanvas.ruleSet.templateId < 988 || GameCanvas.ruleSet.templateId < 995)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Draws the arena score block: the countdown, four team scores, a state marker and the 3x3
     * icon grid. The lol images load on the first call, lol10 only outside plainMode.
     */
    private static void paintArenaScore(Painter painter) {
        if (lolIcons == null) {
            lolIcons = new Animation[6];
            for (int i = 0; i < lolIcons.length; i++) {
                lolIcons[i] = new Animation(SpriteImage.loadResource(new StringBuffer("/interface/lol").append(i)
                        .append(".png").toString()), 2);
            }
            if (!GameCanvas.plainMode) {
                lol10Image = SpriteImage.loadResource("/interface/lol10.png");
            }
            lol12Image = SpriteImage.loadResource("/interface/lol12.png");
        }
        if (!GameCanvas.plainMode) {
            painter.drawImage(lol10Image, arenaX, arenaY, 3);
        }
        mainCountdown.draw(painter, Fonts.fontWhite, arenaX, arenaY - 30);
        WidgetRenderer.drawShadowedTextStyled(painter, new StringBuffer().append(scoreA).toString(), arenaX - 37,
                arenaY - 29, 2, 6);
        WidgetRenderer.drawShadowedTextStyled(painter, new StringBuffer().append(scoreB).toString(), arenaX - 23,
                arenaY - 28, 2, 6);
        WidgetRenderer.drawShadowedTextStyled(painter, new StringBuffer().append(scoreC).toString(), arenaX + 38,
                arenaY - 29, 2, 1);
        WidgetRenderer.drawShadowedTextStyled(painter, new StringBuffer().append(scoreD).toString(), arenaX + 24,
                arenaY - 28, 2, 1);
        if (lolState == 1) {
            painter.drawImage(lol12Image, arenaX - 60, arenaY - 8, 3);
        }
        // lolSlots entry i sits in column i / 3 at 35 px steps and row i % 3 at 16 px steps, so
        // entry 4 is drawn at (arenaX, arenaY + 7).
        for (int i = 0; i < lolSlots.length; i++) {
            lolIcons[lolSlots[i][0]]
                    .draw(lolSlots[i][1], arenaX - 35 + i / 3 * 35, arenaY + 3 - 12 + 16 * (i % 3), 0, 3, painter);
        }
    }

    /**
     * Moves the overlay timers one frame: both countdowns, the zone banner and the slide banner.
     */
    public static void updateOverlay() {
        if (mainCountdown.remaining > 0) {
            mainCountdown.tick();
        }
        if (sideCountdown.remaining > 0) {
            sideCountdown.tick();
        }
        if (bannerTimer >= 0) {
            // The banner holds for 80 ticks; then its speed starts at 8 and drops 2 per tick, so
            // it dips 6, 4 and 2 px before rising, and it ends once bannerY reaches 0.
            if (++bannerTimer <= 80) {
                bannerY = GameLoopCanvas.screenHeight / 5 + 14;
                if (GameCanvas.smallScreen) {
                    bannerY = 50;
                }
            } else {
                bannerSpeed -= 2;
                if ((bannerY += bannerSpeed) <= 0) {
                    bannerTimer = -1;
                }
            }
            if (bannerTimer == 80) {
                bannerSpeed = 8;
            }
        }
        // Slides move for the first 10 ticks and wait until tick 20 before leaving: type 0 enters
        // from the left at 50 px and leaves right, type 2 enters from the right at 80 px and
        // leaves left, type 3 rises 80 px per tick, and type 4 drops 10 px per tick.
        if (slideType >= 0) {
            slideTick++;
            if (slideType == 0) {
                if (slideTick < 10) {
                    if (slideX < 0 && (slideX += 50) > 0) {
                        slideX = 0;
                    }
                } else if (slideTick > 20 && slideX < GameLoopCanvas.screenWidth) {
                    slideX += 50;
                }
            } else if (slideType == 2) {
                if (slideTick < 10) {
                    if (slideX > 0 && (slideX -= 80) < 0) {
                        slideX = 0;
                    }
                } else if (slideTick > 20 && slideX > -GameLoopCanvas.screenWidth) {
                    slideX -= 50;
                }
            } else if (slideType == 3) {
                if (slideTick < 10 && slideY > 0 && (slideY -= 80) < 0) {
                    slideY = 0;
                }
            } else if (slideType == 4 && slideTick < 10 && slideY < 0 && (slideY += 10) > 0) {
                slideY = 0;
            }
            // slideTime counts the lifetime set by showPvpSlide; at 0 the banner turns off.
            if (--slideTime <= 0) {
                slideType = -1;
            }
        }
    }

    /**
     * Draws the nearby list at listX; painting continues while listTimer is above -5, giving the
     * exit slide a few frames after the timer expires.
     */
    public static void paintNearbyList(Painter painter) {
        if (listTimer > -5) {
            int rowHeight = GameCanvas.fontHeight + 8;
            for (int i = 0; i < nearbyList.size(); i++) {
                Character entity;
                String name = (entity = (Character) nearbyList.get(i)).name;
                if (entity.getCategory() == 99) {
                    name = Texts.zoneLabel;
                }
                // Names longer than 11 characters are cut to 10; category 1 entries not in status
                // 2 or 3 also show their level.
                if (name.length() > 11) {
                    name = entity.name.substring(0, 10);
                }
                int style = 1;
                if (entity.kind == 2) {
                    style = 3;
                }
                int x = listX;
                WidgetRenderer.drawPanel(painter, x, 60 + rowHeight * i, 68, rowHeight - 4, (byte) style, 4);
                if (entity.getCategory() == 1 && entity.status != 2 && entity.status != 3) {
                    Fonts.fontWhite.drawText(painter, name, x + 21, 60 + GameCanvas.fontHeight / 4 + rowHeight * i, 0);
                    entity.drawLevel(painter, x + 10, 60 + GameCanvas.fontHeight / 2 + rowHeight * i, 2);
                } else {
                    Fonts.fontWhite.drawText(painter, name, x + 35, 60 + GameCanvas.fontHeight / 4 + rowHeight * i, 2);
                }
            }
        }
    }

    /**
     * Draws the reward tab, mirrored at the right edge, only while the list is hidden and no
     * dialog is open; the pressed frame sits 40 px down.
     */
    public final void paintRewardToggle(Painter painter) {
        if (rewardList != null && rewardList.size() != 0) {
            if (GameCanvas.dialog.visible) {
                return;
            }
            int selectedBit = 0;
            if (collapsePressTimer > 0 && collapseHeld) {
                selectedBit = 1;
            }
            boolean collapsed = true;
            if (rewardSlide < 75) {
                collapsed = false;
            }
            if (collapsed) {
                painter.drawRegion(otherImages[4], 0, selectedBit * 40, 16, 40, 2, GameLoopCanvas.screenWidth - 14,
                        GameLoopCanvas.screenHeight / 2 - 35, 0);
            }
        }
    }

    /**
     * Draws each reward as a two-line panel shifted right by rewardSlide, with the icon, cut name
     * and amount; a single frame counter animates every animated icon in the list.
     */
    private void paintRewardList(Painter painter) {
        if (rewardList != null && rewardList.size() != 0) {
            int rowHeight = GameCanvas.fontHeight;
            for (int i = 0; i < rewardList.size(); i++) {
                RewardEntry entry;
                String name;
                if ((name = (entry = (RewardEntry) rewardList.get(i)).name).length() > 11) {
                    name = entry.name.substring(0, 10);
                }
                int x = GameLoopCanvas.screenWidth - 70 + rewardSlide;
                WidgetRenderer.drawPanel(painter, x, 60 + (rowHeight << 1) * i, 68, (rowHeight << 1) - 4, (byte) 1, 4);
                Fonts.fontWhite.drawText(painter, name, x + 21,
                        60 + GameCanvas.fontHeight / 4 + (rowHeight << 1) * i - 2, 0);
                Icon icon;
                if ((icon = IconCache.get(entry.iconId)) != null && icon.image != null) {
                    if (icon.frameCount == -1) {
                        icon.load();
                    }
                    if (icon.frameCount <= 1) {
                        painter.drawImage(icon.image, x + 10, 60 + GameCanvas.fontHeight / 2 + (rowHeight << 1) * i, 3);
                    } else {
                        int delay;
                        if (rewardIconFrame >= icon.frameCount - 1) {
                            delay = 15;
                        } else {
                            delay = 3;
                        }
                        if (MathUtil.abs(GameCanvas.frameTick - rewardIconTick) > delay) {
                            rewardIconFrame++;
                            if (rewardIconFrame >= icon.frameCount) {
                                rewardIconFrame = 0;
                            }
                            rewardIconTick = GameCanvas.frameTick;
                        }
                        painter.drawRegion(icon.image, 0, rewardIconFrame * icon.size, icon.size, icon.size, 0, x + 10,
                                60 + GameCanvas.fontHeight / 2 + (rowHeight << 1) * i, 3);
                    }
                }
                WidgetRenderer.drawOutlinedText(painter, new StringBuffer().append(entry.amount).toString(), x + 34,
                        60 + (rowHeight << 1) * i + rowHeight, 2, 6, 7);
            }
        }
    }

    /**
     * While listTimer runs the list slides in with speed growing by 10: from W it moves to W-10,
     * W-30, W-60, then clamps at W-70. After that it slides out the same way.
     */
    public static void updateNearbyList() {
        if (--listTimer > 0) {
            if (listX > GameLoopCanvas.screenWidth - 70) {
                listSpeed += 10;
                if ((listX -= listSpeed) < GameLoopCanvas.screenWidth - 70) {
                    listX = GameLoopCanvas.screenWidth - 70;
                    listSpeed = 0;
                }
            }
        } else if (listX < GameLoopCanvas.screenWidth) {
            listSpeed += 10;
            listX += listSpeed;
        }
    }

    /**
     * Starts a slide banner with its lifetime and start position: types 0 and 2 start half a
     * screen to the side, type 3 starts at the bottom, type 4 starts 80 px above, and type 1
     * starts in place for 75 frames.
     */
    public static void showPvpSlide(byte type) {
        slideType = type;
        slideY = 0;
        slideX = 0;
        slideTick = 0;
        switch (slideType) {
            case 0:
                slideTime = 25;
                slideX = -GameLoopCanvas.screenWidth / 2;
                return;
            case 1:
                slideTime = 75;
                break;
            case 2:
                slideTime = 25;
                slideX = GameLoopCanvas.screenWidth / 2;
                return;
            case 3:
                slideTime = 60;
                slideY = GameLoopCanvas.screenHeight - 80;
                return;
            case 4:
                slideY = -80;
                slideTime = 60;
                return;
            default:
                break;
        }
    }

    /**
     * For language 1 every image except index 1 loads the _e variant.
     */
    private static void loadPvpSlideImages() {
        pvpImages = new SpriteImage[5];
        for (int i = 0; i < pvpImages.length; i++) {
            if (i != 1 && GameCanvas.language == 1) {
                pvpImages[i] = SpriteImage
                        .loadResource(new StringBuffer("/interface/pvp").append(i).append("_e.png").toString());
            } else {
                pvpImages[i] = SpriteImage
                        .loadResource(new StringBuffer("/interface/pvp").append(i).append(".png").toString());
            }
        }
    }

    /**
     * Releases every static image, table, queue and bubble and zeroes the counters; initDefaults
     * must run again before any paint or update, since those dereference the tables without null
     * checks.
     */
    public static void clears() {
        moveImages = null;
        fireImages = null;
        otherImages = null;
        pvpImages = null;
        pvpNewImages = null;
        infoBackground = null;
        infoFrame = null;
        levelIcon = null;
        barBackground = null;
        infoNewImage = null;
        levelIconAlt = null;
        lol10Image = null;
        spareImage = null;
        lol12Image = null;
        wwBorder = null;
        worldIcon = null;
        privateIcon = null;
        statusIcons = null;
        extraIcons = null;
        buttonPos = null;
        otherPos = null;
        mirrorPos = null;
        movePos = null;
        menuPos = null;
        menuSize = null;
        slideOffsets = null;
        slotPos = null;
        slotIds = null;
        lolSlots = null;
        scoreA = 0;
        scoreB = 0;
        scoreC = 0;
        scoreD = 0;
        stickX = 0;
        stickY = 0;
        selectedId = 0;
        pieceSize = 0;
        selectTimer = 0;
        arcStart = 0;
        arcRadius = 0;
        targetInfoX = 0;
        baseX = 0;
        baseY = 0;
        buttonSpacing = 0;
        panelY = 0;
        panelX = 0;
        barHeight = 0;
        panelWidth = 0;
        slotsCenterX = 0;
        slotsY = 0;
        slideX = 0;
        slideY = 0;
        arenaX = 0;
        arenaY = 0;
        footerY = 0;
        targetChanged = false;
        mode = 0;
        slideType = 0;
        slideTime = 0;
        lolState = 0;
        inputFree = false;
        effects = null;
        noticeQueue = null;
        messageQueue = null;
        sideMessages = null;
        markerX = 0;
        markerY = 0;
        markerFrame = 0;
        mainCountdown = null;
        sideCountdown = null;
        rightAlign = false;
        noticesVisible = false;
        lolIcons = null;
        buffIcons = null;
        countdown = 0;
        slotCell = 0;
        revealTimer = 0;
        animIndex = 0;
        animFrame = 0;
        animTick = 0;
        animDone = false;
        hpBuffActive = false;
        mpBuffActive = false;
        hpShineColors = null;
        mpShineColors = null;
        starCount = 0;
        barWidth = 0;
        barPadX = 0;
        currencyTimer = 0;
        currencySlide = 0;
        spareValue = 0;
        arrowFrame = 0;
        arrowForward = false;
        colorTable = null;
        hpShinePos = 0;
        mpShinePos = 0;
        nearbyList = null;
        noticeY = 0;
        noticeTick = 0;
        noticeSpeed = 0;
        noticeDuration = 0;
        currentNotice = null;
        bottomBubble = null;
        worldBubble = null;
        topBubble = null;
        centerBubble = null;
        centerBubbleWidth = 0;
        iconTick = 0;
        iconFrame = 0;
        bubbleLift = 0;
        mailX = 0;
        mailY = 0;
        keyHintX = 0;
        keyHintY = 0;
        toggleX = 0;
        toggleY = 0;
        toggleOn = false;
        overlay = null;
        infoOverlay = null;
        bannerY = 0;
        bannerSpeed = 0;
        bannerTimer = 0;
        bannerWidth = 0;
        bossHp = 0;
        bossMaxHp = 0;
        countdownWidth = 0;
        countdownHeight = 0;
        title = null;
        pvpStyle = 0;
        listX = 0;
        listSpeed = 0;
        listTimer = 0;
        rewardList = null;
        slideTick = 0;
    }
}
