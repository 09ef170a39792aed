/*
 * Draws and drives the in-game HUD: the touch pad, the skill ring or row, the side buttons, buffs,
 * HP/MP gauges, scrolling notices, the item banner, PvP score panels and target lists, and turns
 * taps into skill use, pickups, targeting and path movement. Nearly all state is static and shared
 * with other screens. initLayout, run from the static initialiser, builds the defaults.
 * layoutForScreen must then run once screen size and input mode are known, to fill positions and
 * load touch images, and clears drops it all. The update methods advance timers and slide offsets
 * that the paint methods read, and several paint methods advance their own counters, so those
 * animate once per draw.
 */
package game15;

public final class GameScreen {
    /**
     * Touch pad images loaded by layoutForScreen: index 0 is drawn centred on the move point, and
     * drawDirectionIcon cuts the pressed-direction regions from index 1.
     */
    public static ScaledImage[] moveImages;
    /**
     * Three slot overlay sheets, each two 50 px frames stacked (row 0 normal, row 50 pressed).
     * Index 1 covers slot 2 in layoutMode 0, index 2 the quick slots and index 0 every other slot.
     */
    private static ScaledImage[] fireImages;
    /**
     * One sheet per touch button, with two frames stacked vertically; that is why buttonSizes
     * keeps half of the image height.
     */
    public static ScaledImage[] otherImages;
    public static ScaledImage[] pvpImages;
    /**
     * Loaded lazily by loadPvpBars. Index 0 is drawn on both sides of the matchup, 1 and 2 are the
     * fill strips drawGauge reads for kinds 96 to 98, 3 holds the 7 px round pips, and 4 sits at
     * the centre.
     */
    public static ScaledImage[] pvpBars;
    public static ScaledImage infoBgLeft;
    public static ScaledImage infoBgRight;
    public static ScaledImage levelIcon;
    public static ScaledImage bannerBg;
    public static ScaledImage newInfoImage;
    public static ScaledImage rebirthIcon;
    private static ScaledImage lolPanelImage;
    public static ScaledImage spareImage;
    private static ScaledImage lolSmallImage;
    private static ScaledImage wwBorderImage;
    public static ScaledImage attackIcon;
    public static ScaledImage defenseIcon;
    /**
     * Tile sheet that drawNoticeFrame picks notice lane icons from (tiles 0 to 6).
     */
    public static TileSprite noticeIcons;
    public static TileSprite modeSprite;
    /**
     * Centre x,y of the six skill slots, written by layoutStones. paint, drawStoneSlots and the
     * tap test in updateInteraction all read it, so moving a slot here moves both its drawing and
     * its hit box.
     */
    public static int[][] skillSlots;
    /**
     * Centre of the six quick slots. They are drawn and tapped only on touch screens with quick
     * slots enabled and the map unlocked.
     */
    private static int[][] quickSlotPositions;
    /**
     * Point from which each slot's incoming copy slides during a set swap. layoutStones mirrors
     * the slot across the right or bottom screen edge, so the copy starts as far beyond the edge
     * as the slot sits inside it.
     */
    private static int[][] skillHidePositions;
    /**
     * Centres of the four pad arms, in the same order as moveKeys.
     */
    private static int[][] movePositions;
    /**
     * Top-left corner of the six touch buttons, where index i leads to setMode(i). layoutHudTop
     * rewrites the y of 0, 1 and 5, applyButtonLayout the x of 0, 4 and 5, and layoutLol the y of
     * 2 and 3.
     */
    public static int[][] buttonPositions;
    /**
     * Width and single-frame height of each button, used both for the drawn region and, padded by
     * 2 px, for the tap box.
     */
    private static int[][] buttonSizes;
    /**
     * Per-slot slide distance for the set swap, scaled so that offset * animStep / 100 is the
     * pixel shift at each step; setMode case 2 fills it.
     */
    private static int[][] skillSlideOffsets;
    /**
     * Twelve buff icon spots. layoutStones fills all twelve on touch layouts and only the first
     * six without touch, and drawBuffs puts the n-th shown buff at entry n.
     */
    private static int[][] buffPositions;
    /**
     * Key codes for the four pad arms in movePositions order: entry 0 lies left of the pad centre,
     * 1 right, 2 above, 3 below. A pad press raises GameMain.keyState at the chosen code.
     */
    public int[] moveKeys = {4, 6, 2, 8};
    /**
     * Key code and highlight tag for each skill slot. initLayout leaves entry 5 at 0, and the
     * keyboard HUD prints these numbers beside the slots.
     */
    private static int[] skillKeys;
    /**
     * Nine {sprite index, tile index} pairs that drawLolPanel lays out as a three by three grid.
     */
    public static short[][] lolIconLayout;
    public static int lolScoreA;
    public static int lolScoreB;
    public static int lolScoreC;
    public static int lolScoreD;
    public static int moveCenterX;
    public static int moveCenterY;
    /**
     * Tag of the control last pressed, highlighted while selectionTimer is positive: a skillKeys
     * value for skill slots, a moveKeys value for the pad, 100 + i for button i, 106 for the menu
     * icon and 200 + i for quick slot i.
     */
    public static int selectedSlot;
    public static int moveRadius;
    /**
     * Frames left for the pressed look. Presses set it to 3 and each updateInteraction call lowers
     * it by one, so a highlight outlives the touch by three calls.
     */
    public static int selectionTimer;
    /**
     * Start angle and radius of the touch skill ring that layoutStones builds; quick slots use the
     * same centre at radius + 40.
     */
    private static int ringAngleBase;
    private static int ringRadius;
    private static int targetInfoX;
    private static int slotStartX;
    private static int slotStartY;
    private static int slotSize;
    private static int noticeY;
    private static int noticeX;
    private static int noticeHeight;
    public static int noticeWidth;
    private static int comboCenterX;
    private static int comboY;
    private static int slideX;
    private static int slideY;
    private static int lolPanelX;
    private static int lolPanelY;
    private static int floatTextY;
    /**
     * Delay counter for tap movement: set to 2 when a path is found, the path is handed to the
     * player when it reads 1, then it rests at 0, which also lets the next tap be read.
     */
    private int pathTimer;
    /**
     * Step of the skill set swap: 0 when idle, counting up while both sets slide. drawStoneSlots
     * advances it and, on reaching animLength, resets it and flips Player.slotSet.
     */
    private int animStep;
    private int animLength;
    private short[] pathSteps;
    /**
     * 2 when the tapped point lies right of the player, otherwise 0; it is copied to the player's
     * pendingDirection together with the path.
     */
    private int pathDirection;
    /**
     * True while the chat toggle tab is held, so drawChatToggle shows its pressed frame for the
     * toggleFlash frames that remain.
     */
    private boolean toggleHeld;
    private int toggleFlash;
    /**
     * Set when a tap picked a target; a later plain move clears it unless that tap also started an
     * action.
     */
    public static boolean pendingTargetSelect;
    /**
     * Touch control scheme: 0 is the pad with a skill ring, 1 is tap-to-move with a skill row.
     * layoutForScreen forces 0 when touch input is off.
     */
    public static byte layoutMode;
    /**
     * -1 when no announcement slide runs, otherwise the mode passed to startSlide, which also
     * indexes pvpImages.
     */
    private static byte slideMode;
    /**
     * Ticks left for the running slide; updateAnimations ends the slide when it reaches 0.
     */
    private static byte slideTimer;
    public static byte lolFlag;
    /**
     * Set to true at the start of each updateInteraction pass outside world mode 3. A button, menu
     * or emote release clears it, so that same tap cannot also fire a skill, a pickup or a move.
     */
    private static boolean clickHandled;
    public static ObjectList buffList;
    /**
     * ChatEntry items waiting to become the top banner; updateBanner takes them one at a time from
     * the front.
     */
    public static ObjectList effectQueue;
    /**
     * FloatingText notices waiting for a lane: kinds 1 and 2 go to noticeTop, kind 0 to
     * noticeBottom and kind 5 to noticeMid.
     */
    public static ObjectList noticeQueue;
    /**
     * Short texts stacked above floatTextY; each is dropped after 200 updateNotices calls.
     */
    public static ObjectList floatQueue;
    private static int tapMarkerX;
    private static int tapMarkerY;
    /**
     * Frame of the tap marker animation; 10 or more means the marker is hidden.
     */
    private static int tapMarkerFrame;
    private int layoutOffset;
    public static Countdown pvpCountdown;
    public static Countdown eventCountdown;
    /**
     * Set when the centred notice strip would collide with the left HUD and was pushed to the
     * right edge; drawNotices then right-aligns the info notice as well.
     */
    private static boolean narrowLayout;
    public static boolean showInfoNotice;
    private static TileSprite[] lolIcons;
    /**
     * Badges drawn by drawBadgeList, which stops at the first null entry.
     */
    public static DecorSprite[] badgeList;
    public static int hintCooldown;
    public static int comboSlotSize;
    public static int comboFlashFrames;
    /**
     * Index of the highlighted combo slot, with -1 for none; drawSavedIds also uses it as a sweep
     * cursor.
     */
    public static int comboIndex;
    public static int comboFrame;
    private static int comboTick;
    /**
     * False while the reveal phase of drawSavedIds runs. That phase sets it back to true and
     * clears Player.savedIds when it ends.
     */
    public static boolean comboDone;
    /**
     * Recomputed by every drawBuffs call from active type 4 buffs (variant 1 for HP, 2 for MP) and
     * passed to drawGauge as the flash switch for the player's own bars.
     */
    private static boolean hpBoosted;
    private static boolean mpBoosted;
    /**
     * Colours of the shine band that drawGauge moves across a bar: 2 px for each colour except 1
     * px for the last, 7 px in all.
     */
    private static int[] hpFlashColors;
    private static int[] mpFlashColors;
    /**
     * Number of round pips per side in drawMatchup; -1 or 0 hides them.
     */
    public static byte pvpRounds;
    public static int currencyBarWidth;
    public static int currencyIconOffset;
    public static int currencyShowTimer;
    /**
     * Vertical offset of the currency bar, from -25 when hidden to 0 when shown. drawNotices adds
     * it, so the notices move with the bar.
     */
    private static int currencySlide;
    public static int spareCounter;
    private static int arrowFrame;
    private static boolean arrowForward;
    /**
     * Per team: fill colour, background colour, and the fill used while a low value blinks;
     * drawGauge picks the row from colorIndex / 10.
     */
    private static int[][] teamColors;
    /**
     * Offset of the HP shine inside its bar. It is shared by every kind 1 gauge drawn with flash
     * on, so each such draw moves it by 2 px.
     */
    private static int hpFlashOffset;
    private static int mpFlashOffset;
    private int pickupCooldown;
    private int pendingX;
    private int pendingY;
    /**
     * True when the tap already sent an action to a targetable character; the path hand-off then
     * leaves auto-move and the pending target alone.
     */
    private boolean pendingStart;
    /**
     * Characters listed at the right edge for the user to choose from when a tap is ambiguous;
     * findTargetAt rebuilds it on each call.
     */
    public static ObjectList targets;
    /**
     * Largest distance in pixels between a tap and a character's body centre for findTargetAt to
     * count it.
     */
    private int targetRange;
    private static int bannerOffset;
    /**
     * Frames the current banner has been up, counted from its first frame; at bannerHold it begins
     * to slide away.
     */
    private static int bannerTimer;
    private static int bannerSpeed;
    private static int bannerHold;
    public static ChatEntry topBanner;
    public static FloatingText noticeMid;
    public static FloatingText noticeBottom;
    public static FloatingText noticeTop;
    private static FloatingText infoNotice;
    /**
     * Width of the info notice box: measured text width plus 4.
     */
    private static int infoNoticeWidth;
    private static int iconTick;
    private static int iconFrame;
    /**
     * Extra downward offset of the info notice text. It starts at 20 and falls by 2 per
     * updateNotices call, so the text rises into place over ten calls.
     */
    private static int infoNoticeOffset;
    public static int menuIconX;
    public static int menuIconY;
    private static int homeIconX;
    private static int homeIconY;
    public static int emoteIconX;
    public static int emoteIconY;
    public static boolean emoteEnabled;
    private static WobbleMotion menuWobble;
    private static WobbleMotion tradeWobble;
    private static int mapTitleY;
    private static int mapTitleSpeed;
    public static int mapTitleTimer;
    public static int mapTitleWidth;
    /**
     * Value and maximum of the progress gauge in paintPvpScore; a maximum below 0 hides it.
     */
    public static int progressValue;
    public static int progressMax;
    private static int badgeWidth;
    private static int lineSpacing;
    public static String mapTitle;
    public static int pvpVariant;
    /**
     * Left edge of the target list, sliding between screenWidth (off screen) and screenWidth - 70.
     */
    private static int listX;
    private static int listSpeed;
    /**
     * Frames the target list stays in. drawTargetList keeps drawing down to -4, which leaves time
     * for the slide-out.
     */
    public static int listTimer;
    public static ObjectList chatTargets;
    /**
     * How far the chat target panel is pushed right: 75 when collapsed, 0 when open, moved in
     * steps of 5.
     */
    private byte chatPanelOffset;
    private byte chatPanelSpeed;
    private boolean chatPanelMoving;
    /**
     * Shared animation clock for chat avatars, so every row shows the same frame.
     */
    private int avatarTick;
    private int avatarFrame;
    private static int slideTick;

    static {
        // Runs once when the class loads: the registration call, then cinitclone, which builds all
        // static defaults through initLayout.
        Static.regClass(16);
        cinitclone();
    }

    /**
     * Allocates the layout arrays and resets every static field to its starting value. Positions
     * stay zero until layoutForScreen, layoutStones and the other layout methods fill them.
     */
    public static void initLayout() {
        skillSlots = new int[6][2];
        quickSlotPositions = new int[6][2];
        skillHidePositions = new int[6][2];
        movePositions = new int[4][2];
        buttonPositions = new int[6][2];
        buttonSizes = new int[6][2];
        skillSlideOffsets = new int[6][2];
        buffPositions = new int[12][2];
        // Six entries, of which only five are set, so slot 5 keeps key 0.
        int[] keys = new int[6];
        keys[0] = 1;
        keys[1] = 3;
        keys[2] = 5;
        keys[3] = 7;
        keys[4] = 9;
        skillKeys = keys;
        // Nine icon pairs for the three by three grid; entry 4 is {0, 1}, built through a fresh
        // array whose first value is left at 0.
        short[][] layout = new short[9][];
        layout[0] = new short[]{1, 1};
        layout[1] = new short[]{3, 1};
        layout[2] = new short[]{1, 1};
        layout[3] = new short[]{5, 1};
        short[] entry = new short[2];
        entry[1] = 1;
        layout[4] = entry;
        layout[5] = new short[]{5, 1};
        layout[6] = new short[]{2, 1};
        layout[7] = new short[]{4, 1};
        layout[8] = new short[]{2, 1};
        lolIconLayout = layout;
        // Pad arms sit 30 px from the centre, and the pad's press box is 4 * 30 = 120 px square.
        moveRadius = 30;
        selectionTimer = 0;
        ringAngleBase = 285;
        ringRadius = 50;
        slotSize = 28;
        noticeY = 50;
        // Touch screens start in tap-to-move mode; layoutForScreen switches to 0 when there is no
        // touch input.
        layoutMode = 1;
        // -1 marks that no announcement slide is running.
        slideMode = -1;
        clickHandled = true;
        buffList = new ObjectList((byte) 0);
        effectQueue = new ObjectList((byte) 0);
        noticeQueue = new ObjectList((byte) 0);
        floatQueue = new ObjectList((byte) 0);
        pvpCountdown = new Countdown();
        eventCountdown = new Countdown();
        narrowLayout = false;
        showInfoNotice = true;
        short[][] elementIcons = {{227}, {228, 229}, {230, 231}, {232, 234}, {235, 236}, {237, 238}, {239, 240}, {241},
                {242}, {243, 244}};
        String[] elementNames = {"Cau su", "L\u1eeda", "B\u0103ng", "Kh\u00f3i", "C\u00e1t", "S\u00e9t",
                "Nham th\u1ea1ch", "Chim \u01b0ng", "B\u00e1o \u0111\u00f3m", "Ch\u1ea5n thi\u00ean"};
        hintCooldown = 0;
        comboSlotSize = 17;
        // -1 means no combo slot is highlighted, and comboDone true means no reveal is in
        // progress.
        comboIndex = -1;
        comboDone = true;
        hpBoosted = false;
        mpBoosted = false;
        hpFlashColors = new int[]{-1365437, -1161637, -104071, -1365437};
        mpFlashColors = new int[]{-13983020, -13649947, -9712641, -13983020};
        // -1 hides the round pips until a match sets a count.
        pvpRounds = -1;
        currencyBarWidth = 145;
        currencyIconOffset = 5;
        currencyShowTimer = 0;
        arrowFrame = 0;
        arrowForward = true;
        teamColors = new int[][]{{-3145696, -11523546, -3107426}, {-9591036, -14338047, -4269175},
                {-4979594, -11468235, -3172933}, {-2131196, -11194622, -2307921}, {-9466447, -16636335, -5192226},
                {-16559697, -16627423, -6175055}, {-2051582, -11187943, -2305104}, {-16469814, -16626343, -5386284},
                {-4258801, -11730426, -3166287}, {-13105720, -15465912, -5595443}};
        hpFlashOffset = 0;
        mpFlashOffset = 0;
        targets = new ObjectList((byte) 0);
        bannerOffset = 0;
        bannerTimer = 0;
        bannerSpeed = 6;
        bannerHold = 100;
        topBanner = null;
        noticeMid = null;
        noticeBottom = null;
        noticeTop = null;
        // The single info notice is built here and reused: setInfoNotice only swaps its text and
        // font, so it must exist before that call.
        infoNotice = new FloatingText("", (byte) 10);
        infoNoticeWidth = 0;
        iconTick = 0;
        iconFrame = 0;
        infoNoticeOffset = 0;
        emoteEnabled = true;
        menuWobble = new WobbleMotion();
        tradeWobble = new WobbleMotion();
        mapTitleY = 0;
        mapTitleSpeed = 0;
        // Both -1, which keeps the progress gauge hidden.
        progressValue = -1;
        progressMax = -1;
        badgeWidth = 60;
        lineSpacing = 20;
        mapTitle = "";
        pvpVariant = 0;
        listTimer = 0;
        chatTargets = new ObjectList((byte) 0);
        slideTick = 0;
    }

    /**
     * Runs the bootstrap step and then initLayout. Calling it again rebuilds every static default,
     * which replaces all queues and lists with empty ones.
     */
    public static void cinitclone() {
        Bootstrap.init(15);
        initLayout();
    }

    /**
     * Sets per-instance defaults: the chat panel starts collapsed at offset 75, taps pick
     * characters within 40 px, and no pickup cooldown or pending path is in progress.
     */
    public GameScreen() {
        int[] directionOrder = new int[4];
        directionOrder[0] = 2;
        directionOrder[2] = 3;
        directionOrder[3] = 1;
        pathDirection = 0;
        layoutOffset = 0;
        pickupCooldown = 0;
        pendingStart = false;
        short[] effectIcons = {-1, 687, 688, 689, 690};
        String[] effectNames = {"causu 1", "l\u1eeda 1", "l\u1eeda 2", "b\u0103ng 1", "b\u0103ng 2", "kh\u00f3i 1",
                "kh\u00f3i 2", "c\u00e1t 1", "c\u00e1t 2", "s\u00e9t 1", "s\u00e9t 2", "nham 1", "nham 2", "chim 1",
                "b\u00e1o 1", "ch\u1ea5n thi\u00ean 1", "ch\u1ea5n thi\u00ean 2", "dao 1", "dao 2", "s\u00e1p 2",
                "s\u00e1p 1", "kilo 1"};
        targetRange = 40;
        chatPanelOffset = 75;
        avatarTick = 0;
        avatarFrame = 0;
    }

    /**
     * Fits the HUD to the current screen and input mode and, on touch screens, loads the control
     * images. It needs GameScreen2's size values and initLayout's arrays, and must run before
     * paint or updateInteraction.
     */
    public final void layoutForScreen() {
        // Without touch input the scheme is forced to 0, which puts layoutStones on its keyboard
        // row.
        if (!GameMain.touchEnabled) {
            layoutMode = 0;
        }
        // The set swap takes five steps; setMode divides by this value, so it must be set before
        // the first swap.
        animLength = 5;
        targetInfoX = GameScreen2.screenWidth - 56;
        noticeHeight = 20;
        menuIconX = 38;
        emoteIconX = GameScreen2.screenWidth - 29;
        emoteIconY = GameScreen2.screenHeight - 170;
        if (!GameMain.touchEnabled) {
            menuIconX = 35;
        }
        menuIconY = 50;
        // Notice width is 120, or 140 on screens wider than 330, capped so the strip clears both
        // menu icons and then raised to at least 100. At width 200 on touch the cap is 200 - 116 =
        // 84, so the floor gives 100.
        noticeWidth = 120;
        if (GameScreen2.screenWidth > 330) {
            noticeWidth = 140;
        }
        if (noticeWidth > GameScreen2.screenWidth - ((menuIconX << 1) + 40)) {
            noticeWidth = GameScreen2.screenWidth - ((menuIconX << 1) + 40);
        }
        if (noticeWidth < 100) {
            noticeWidth = 100;
        }
        if (!GameMain.touchEnabled) {
            homeIconX = 5;
            homeIconY = 50;
        }
        // On screens narrower than 320 a centred strip that would start left of x 92 moves to the
        // right edge, 48 px down. At width 240 the centred x is 60, so it becomes 240 - 120 - 3 =
        // 117.
        if (GameScreen2.screenWidth >= 320) {
            noticeY = 3;
            noticeX = GameScreen2.centerX - noticeWidth / 2;
        } else {
            noticeX = GameScreen2.centerX - noticeWidth / 2;
            noticeY = 3;
            if (noticeX < 92) {
                noticeY = 48;
                noticeX = GameScreen2.screenWidth - noticeWidth - 3;
                narrowLayout = true;
            }
        }
        // Compact screens lift the menu icon and the notices by 10 px.
        if (GameMain.compactScreen) {
            layoutOffset = 10;
        }
        menuIconY -= layoutOffset;
        noticeY -= layoutOffset;
        // Default line for floating texts; on touch screens layoutLol, called below, replaces it.
        floatTextY = GameScreen2.screenHeight - 50;
        if (GameMain.touchEnabled) {
            slotSize = 32;
            // The pad centre sits 55 px in from the left and bottom edges.
            moveCenterX = 55;
            moveCenterY = GameScreen2.screenHeight - 55;
            moveImages = new ScaledImage[2];
            for (int i = 0; i < moveImages.length; i++) {
                moveImages[i] = ScaledImage.loadResource(new StringBuffer("/point/move_").append(i).append(".png").toString());
            }
            // Arms 0 and 1 are placed at x -radius and +radius and arms 2 and 3 at y -radius and
            // +radius; with radius 30 and centre (55, 265), arm 0 is at (25, 265) and arm 3 at
            // (55, 295).
            for (int i = 0; i < movePositions.length; i++) {
                movePositions[i][0] = moveCenterX + (i < 2 ? -moveRadius + (moveRadius << 1) * (i % 2) : 0);
                movePositions[i][1] = moveCenterY + (i > 1 ? -moveRadius + (moveRadius << 1) * (i % 2) : 0);
            }
            fireImages = new ScaledImage[3];
            for (int i = 0; i < fireImages.length; i++) {
                fireImages[i] = ScaledImage.loadResource(new StringBuffer("/point/fire_").append(i).append(".png").toString());
            }
            // Default button corners; layoutLol and applyButtonLayout, called just below, override
            // some of them, and layoutHudTop later rewrites several y values.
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
            layoutLol();
            applyButtonLayout();
            otherImages = new ScaledImage[6];
            for (int i = 0; i < otherImages.length; i++) {
                otherImages[i] = ScaledImage.loadResource(new StringBuffer("/point/other_").append(i).append(".png").toString());
                // Button 0 has no drawn image in paint but keeps a fixed 92 by 45 tap box. The
                // other buttons take their size from the image, with half its height.
                if (i == 0) {
                    buttonSizes[i][0] = 92;
                    buttonSizes[i][1] = 45;
                } else {
                    buttonSizes[i][0] = ScaledImage.scaledWidth(otherImages[i].image);
                    buttonSizes[i][1] = ScaledImage.scaledHeight(otherImages[i].image) / 2;
                }
            }
            // Sixteen 30 px quick-action sprites, plus the menu background and arrow, for
            // MenuScreen2.
            MenuScreen2.quickIcons = new TileSprite[16];
            for (int i = 0; i < MenuScreen2.quickIcons.length; i++) {
                MenuScreen2.quickIcons[i] = new TileSprite(ScaledImage.loadResource(new StringBuffer("/point/quick_").append(i)
                        .append(".png").toString()), 30, 30);
            }
            MenuScreen2.menuBg = ScaledImage.loadResource("/point/nenmenu.png");
            MenuScreen2.menuArrow = ScaledImage.loadResource("/point/tamgiac.png");
        }
        // layoutStones depends on slotSize and layoutMode set above. layoutHudTop runs last and
        // overwrites menuIconY, replacing the earlier shift.
        layoutHud();
        layoutStones();
        layoutHudTop();
    }

    /**
     * Resets the x of buttons 4, 0 and 5 and of the menu icon, then with clearScreen moves them
     * right by 32, 5, 5 and 5 px. Because it resets first, repeated calls do not add up.
     */
    public static void applyButtonLayout() {
        buttonPositions[4][0] = -2;
        buttonPositions[0][0] = 3;
        buttonPositions[5][0] = 66;
        menuIconX = 38;
        if (GameMain.clearScreen) {
            buttonPositions[4][0] = 30;
            buttonPositions[0][0] = 8;
            buttonPositions[5][0] = 71;
            menuIconX = 43;
        }
    }

    /**
     * Centres the score panel for world mode 10 under the top HUD. Screens narrower than 280 move
     * it to the right edge, lower down.
     */
    public static void layoutHud() {
        lolPanelX = GameScreen2.centerX;
        lolPanelY = 34 + GameScreen3.hudOffsetY;
        if (GameScreen2.screenWidth < 280) {
            lolPanelX = GameScreen2.screenWidth - 52;
            lolPanelY = 72 + GameScreen3.hudOffsetY;
        }
    }

    /**
     * Rebuilds the y of buttons 0, 1 and 5 and of the menu icon from hudOffsetY, so it must run
     * again whenever that offset changes. It sets menuIconY outright and re-applies only the
     * compact 10 px lift.
     */
    public static void layoutHudTop() {
        buttonPositions[0][1] = 3 + GameScreen3.hudOffsetY;
        buttonPositions[1][1] = 46 + GameScreen3.hudOffsetY;
        buttonPositions[5][1] = 45 + GameScreen3.hudOffsetY;
        menuIconY = 50 + GameScreen3.hudOffsetY;
        if (GameMain.compactScreen) {
            menuIconY -= 10;
        }
    }

    /**
     * Draws the per-frame touch and skill controls: the pad, both skill sets, quick slots, combo
     * slots, touch buttons, buffs and, without touch, the chat targets. Pressed controls show
     * frame 1 while selectionTimer is positive and selectedSlot matches their tag.
     */
    public final void paint(Painter painter) {
        // An open chat target panel on touch replaces the whole control layer for this frame.
        if (GameMain.touchEnabled && chatPanelOffset < 75 && chatTargets != null && chatTargets.size() > 0) {
            drawChatTargets(painter);
            return;
        }
        // Skill controls are skipped while the player is in state 4; the buttons below are still
        // drawn.
        if (GameScreen3.localPlayer != null && GameScreen3.localPlayer.state != 4) {
            if (GameMain.touchEnabled && layoutMode == 0) {
                painter.drawImage(moveImages[0], moveCenterX, moveCenterY, 3);
                for (int i = 0; i < 4; i++) {
                    if (selectionTimer > 0 && moveKeys[i] == selectedSlot) {
                        drawDirectionIcon(painter, i);
                    }
                }
            }
            hintCooldown = 90;
            if (GameMain.currentMap.isLocked() && hintCooldown <= 0 && !Player.skillsLocked) {
                if (layoutMode == 0 && GameMain.touchEnabled && GameScreen3.targetPlayer != null) {
                    if (PanelRenderer.tradeIcon == null) {
                        PanelRenderer.tradeIcon = ScaledImage.loadResource("/interface/icontrade.png");
                    } else {
                        painter.drawImage(PanelRenderer.tradeIcon, skillSlots[2][0], skillSlots[2][1], 3);
                    }
                }
            } else {
                if (hintCooldown > 0) {
                    hintCooldown--;
                }
                // While hideSkillsTimer is positive no skill or quick slot is drawn.
                if (GameScreen3.hideSkillsTimer <= 0) {
                    for (int i = 0; i < skillSlots.length; i++) {
                        // The outgoing set moves away by offset * animStep / 100 during a swap; at
                        // step 0 this adds nothing.
                        int x = skillSlots[i][0] + skillSlideOffsets[i][0] * animStep / 100;
                        int y = skillSlots[i][1] + skillSlideOffsets[i][1] * animStep / 100;
                        // The key numbers appear only on keyboard layouts and only while no swap
                        // is running.
                        if (animStep == 0 && !GameMain.touchEnabled) {
                            Fonts.fontSmall.drawText(painter, new StringBuffer().append(skillKeys[i]).toString(),
                                    skillSlots[i][0] - slotSize / 2 + 9, skillSlots[i][1], 0);
                        }
                        SlotHolder slot = Player.skillBar[Player.slotSet][i];
                        boolean locked = false;
                        // Slot 2 is shown locked when the map is locked or the local player cannot
                        // target the current target.
                        if (i == 2 && (GameMain.currentMap.isLocked()
                                || !GameScreen3.localPlayer.canTarget(GameScreen3.targetPlayer))) {
                            locked = true;
                        }
                        // With skills locked only empty frames are drawn, and drawSlot is skipped.
                        if (Player.skillsLocked) {
                            painter.drawImage(PanelRenderer.slotFrame, x, y, 3);
                        } else if (GameMain.touchEnabled) {
                            int frame = 0;
                            if (selectionTimer > 0 && selectedSlot == skillKeys[i]) {
                                frame = 1;
                            }
                            drawSlot(painter, slot, x, y, locked);
                            // The fire overlay covers empty slots, widgets on frame 0 and locked
                            // slot 2, and it is drawn after drawSlot so it sits on top.
                            if (slot.widget == null || slot.widget.frame == 0 || locked) {
                                if (i == 2 && layoutMode == 0) {
                                    painter.drawRegion(fireImages[1], 0, frame * 50, 50, 50, 0, x, y, 3);
                                } else {
                                    painter.drawRegion(fireImages[0], 0, frame * 50, 50, 50, 0, x, y, 3);
                                }
                            }
                        } else {
                            drawSlot(painter, slot, x, y, locked);
                            painter.drawImage(PanelRenderer.slotFrame, x, y, 3);
                        }
                    }
                    // Quick slots are drawn only on touch screens with quick slots enabled and the
                    // map unlocked, and empty ones are skipped.
                    if (!GameMain.currentMap.isLocked() && GameMain.touchEnabled && GameScreen3.quickSlotsEnabled) {
                        for (int i = 0; i < quickSlotPositions.length; i++) {
                            int x = quickSlotPositions[i][0];
                            int y = quickSlotPositions[i][1];
                            if (GameMain.touchEnabled) {
                                int frame = 0;
                                if (selectionTimer > 0 && selectedSlot == i + 200) {
                                    frame = 1;
                                }
                                SlotHolder slot;
                                if ((slot = Player.quickSlots[i]) != null) {
                                    drawSlot(painter, slot, x, y, false);
                                    painter.drawRegion(fireImages[2], 0, frame * 50, 50, 50, 0, x, y, 3);
                                }
                            }
                        }
                    }
                }
                // The combo row appears only while saved ids exist and neither skills nor the map
                // are locked.
                if (Player.savedIds != null && Player.savedIds.length > 0 && !Player.skillsLocked
                        && !GameMain.currentMap.isLocked()) {
                    drawSavedIds(painter);
                }
            }
        }
        // Button 0 is never drawn here. Button 2 is hidden on a locked map unless hintCooldown is
        // positive, button 5 needs a trade offer, and button 2 is also skipped in player state 4.
        if (GameMain.touchEnabled) {
            for (int i = 0; i < buttonPositions.length; i++) {
                if (i != 0 && (i != 2 || !GameMain.currentMap.isLocked() || hintCooldown > 0)
                        && (i != 5 || GameScreen3.localPlayer.tradeOffer != null)) {
                    int frame = 0;
                    if (selectionTimer > 0 && selectedSlot == i + 100) {
                        frame = 1;
                    }
                    if (GameScreen3.localPlayer.state != 4 || i != 2) {
                        int x = buttonPositions[i][0];
                        int y = buttonPositions[i][1];
                        // A pending trade makes button 5 wobble and blinks the new badge, 5 frames
                        // on and 5 off.
                        if (i == 5 && TradeState.pending) {
                            painter.drawRegion(otherImages[i], 0, frame * buttonSizes[i][1], buttonSizes[i][0],
                                    buttonSizes[i][1], 0, x, y + tradeWobble.offset, 0);
                            if (GameMain.frameCounter % 10 < 5) {
                                painter.drawImage(ItemActionPanel2.newBadge, x, y + 3 + tradeWobble.offset, 0);
                            }
                        } else {
                            painter.drawRegion(otherImages[i], 0, frame * buttonSizes[i][1], buttonSizes[i][0],
                                    buttonSizes[i][1], 0, x, y, 0);
                        }
                    }
                }
            }
        }
        // Buffs are drawn only while the HUD is the main scene, and chat targets go here only on
        // keyboard layouts.
        if (GameMain.mainScene == GameMain.hud) {
            drawBuffs(painter);
            if (!GameMain.touchEnabled) {
                drawChatTargets(painter);
            }
        }
        // A running swap also draws the incoming set, and that call advances animStep.
        if (animStep > 0) {
            drawStoneSlots(painter);
        }
    }

    /**
     * Draws the badge list either as a row under the menu icon, 28 px apart, when the team list is
     * shown, or as a column at x 112, 12 px apart. It stops at the first null entry and does
     * nothing when the list is null.
     */
    public static void drawBadgeList(Painter painter) {
        if (badgeList == null) {
            return;
        }
        int y = 9 + GameScreen3.hudOffsetY;
        if (GameScreen3.showTeamList) {
            int rowY = menuIconY + 22 + GameScreen3.hudOffsetY;
            for (int i = 0; i < badgeList.length; i++) {
                if (badgeList[i] == null) {
                    return;
                }
                painter.drawImage(PanelRenderer.badgeBg, 22 + i * 28, rowY, 3);
                badgeList[i].drawStyled(painter, 12 + i * 28, rowY, 11, 0);
                PanelRenderer.drawTextStyled(painter, new StringBuffer().append(badgeList[i].label).toString(),
                        25 + i * 28, rowY - 5, 2, (int) badgeList[i].styleCode);
            }
            return;
        }
        for (int i = 0; i < badgeList.length; i++) {
            if (badgeList[i] == null) {
                return;
            }
            painter.drawImage(PanelRenderer.badgeBg, 112, y + 12 * i, 3);
            badgeList[i].drawStyled(painter, 102, y + 12 * i, 11, 0);
            PanelRenderer.drawTextStyled(painter, new StringBuffer().append(badgeList[i].label).toString(), 115,
                    y + 12 * i - 5, 2, (int) badgeList[i].styleCode);
        }
    }

    /**
     * Draws the pressed arm of the pad from moveImages[1]. Arms 0 and 1 use 38 by 34 regions and
     * arms 2 and 3 use 34 by 38 regions, each centred on its movePositions entry; any other index
     * draws nothing.
     */
    public static void drawDirectionIcon(Painter painter, int index) {
        if (index == 0) {
            painter.drawRegion(moveImages[1], 0, 34, 38, 34, 0, movePositions[index][0], movePositions[index][1], 3);
            return;
        }
        if (index == 1) {
            painter.drawRegion(moveImages[1], 63, 34, 38, 34, 0, movePositions[index][0], movePositions[index][1], 3);
            return;
        }
        if (index == 2) {
            painter.drawRegion(moveImages[1], 34, 0, 34, 38, 0, movePositions[index][0], movePositions[index][1], 3);
            return;
        }
        if (index == 3) {
            painter.drawRegion(moveImages[1], 34, 63, 34, 38, 0, movePositions[index][0], movePositions[index][1], 3);
        }
    }

    /**
     * Draws HP and MP gauges, a border, the level icon and the level for each character on side 1
     * (left column) or side 2 (right column ending at screenWidth - 20); other sides are skipped.
     * Rows are 30 px apart by p.row, so row 2 puts the HP bar at y 67 and the MP bar at y 78. The
     * first call with no border sprite only loads it, so borders appear from the next frame.
     */
    public static void drawPlayerRows(Painter painter) {
        int right = GameScreen2.screenWidth - 20;
        for (int i = 0; i < GameScreen3.players.size(); i++) {
            Character2 p;
            if ((p = (Character2) GameScreen3.players.get(i)).side == 1) {
                drawGauge(painter, (byte) 1, p.hp, p.maxHp, 27, 15 + p.row * 30 - 8, 0, 9, 66, 0, false, p.ghostHp,
                        false, 0);
                drawGauge(painter, (byte) 2, p.mp, p.maxMp, 27, 15 + p.row * 30 + 11 - 8, 0, 9, 66, 0, false, 0,
                        false, 0);
                if (PanelRenderer.borderSprite == null) {
                    PanelRenderer.borderSprite = new TileSprite(ScaledImage.loadResource("/interface/border.png"), 26, 26);
                } else {
                    PanelRenderer.borderSprite.drawTile(0, 18, 15 + p.row * 30 + 2, 0, 3, painter);
                }
                p.drawLevelIcon(painter, 18, 15 + p.row * 30 - 2, 2);
                Fonts.fontStat.drawText(painter, new StringBuffer().append(p.level).toString(), 26,
                        15 + p.row * 30 + 2, 2);
            } else if (p.side == 2) {
                drawGauge(painter, (byte) 1, p.hp, p.maxHp, right - 7 - 66, 15 + p.row * 30 - 8, 0, 9, 66, 0, true,
                        p.ghostHp, false, 0);
                drawGauge(painter, (byte) 2, p.mp, p.maxMp, right - 7 - 66, 15 + p.row * 30 + 11 - 8, 0, 9, 66, 0,
                        true, 0, false, 0);
                if (PanelRenderer.borderSprite == null) {
                    PanelRenderer.borderSprite = new TileSprite(ScaledImage.loadResource("/interface/border.png"), 26, 26);
                } else {
                    PanelRenderer.borderSprite.drawTile(0, right + 2, 15 + p.row * 30 + 2, 0, 3, painter);
                }
                p.drawLevelIcon(painter, right + 2, 15 + p.row * 30 - 2, 0);
                Fonts.fontStat.drawText(painter, new StringBuffer().append(p.level).toString(), right - 6,
                        15 + p.row * 30 + 2, 2);
            }
        }
    }

    /**
     * Draws the saved-id combo row centred at comboCenterX in one of three phases. While comboDone
     * is false, slots fill in turn and blink, and then the ids are cleared. While comboFlashFrames
     * is positive, a white cursor sweeps and reveals items. Otherwise items are shown with done
     * and next markers and an optional flash on comboIndex.
     */
    private static void drawSavedIds(Painter painter) {
        short[] ids;
        int count = (ids = Player.savedIds).length;
        int spacing = comboSlotSize;
        int y = comboY;
        // During PvP the row moves one slot lower to clear the score panel.
        if (isPvpActive()) {
            y += comboSlotSize;
        }
        if (!comboDone) {
            for (int i = 0; i < count; i++) {
                int idx = i;
                // Centres count slots of width spacing on comboCenterX. For count 3 and spacing 17
                // the shift is -17 - 8 + 8, which puts the slots at -17, 0 and +17; for count 4 it
                // is -26, which gives -26, -9, 8 and 25.
                int x = comboCenterX + idx * spacing - count / 2 * spacing - count % 2 * spacing / 2 + spacing / 2;
                int frameX = comboSlotSize;
                // The first slot takes the region at x 0 of the slot image, the last the one at 2
                // * comboSlotSize, and the others the one at comboSlotSize; a single slot uses x
                // 0.
                if (idx == 0) {
                    frameX = 0;
                } else if (idx == count - 1) {
                    frameX = comboSlotSize << 1;
                }
                ScaledImage slotImage = PanelRenderer.comboSlotImage;
                int size = comboSlotSize;
                painter.drawRegion(slotImage, frameX, 0, size, size, 0, x - comboSlotSize / 2, y - comboSlotSize / 2, 0);
                // Slots up to comboIndex are filled, blinking two draws on and two off.
                if (i <= comboIndex && comboTick % 4 < 2) {
                    painter.setColor(-1891261);
                    painter.fillRect(x - comboSlotSize / 2 + 2, y - comboSlotSize / 2 + 2, comboSlotSize - 4,
                            comboSlotSize - 4);
                }
            }
            comboTick++;
            // comboIndex climbs by one per draw until it equals count, so one more slot joins each
            // frame.
            if (comboIndex < count) {
                comboIndex++;
            }
            // The reveal lasts count + 6 draws (nine for three ids), then resets the counters,
            // marks comboDone and clears the player's saved and preferred ids.
            if (comboTick >= count + 6) {
                comboTick = 0;
                comboIndex = -1;
                comboDone = true;
                Player.savedIds = null;
                Player.preferredId = -1;
            }
            return;
        }
        // Flash sweep: each draw fills the cursor slot with colour -1 and shows items behind it;
        // once the cursor passes count, both the sweep and the cursor reset.
        if (comboFlashFrames > 0) {
            comboFlashFrames--;
            for (int i = 0; i < count; i++) {
                int idx = i;
                int x = comboCenterX + idx * spacing - count / 2 * spacing - count % 2 * spacing / 2 + spacing / 2;
                int frameX = comboSlotSize;
                if (idx == 0) {
                    frameX = 0;
                } else if (idx == count - 1) {
                    frameX = comboSlotSize << 1;
                }
                ScaledImage slotImage = PanelRenderer.comboSlotImage;
                int size = comboSlotSize;
                painter.drawRegion(slotImage, frameX, 0, size, size, 0, x - comboSlotSize / 2, y - comboSlotSize / 2, 0);
                if (i == comboIndex) {
                    painter.setColor(-1);
                    int left = x - comboSlotSize / 2;
                    int top = y - comboSlotSize / 2;
                    int side = comboSlotSize;
                    painter.fillRect(left, top, side, side);
                }
                if (i < comboIndex) {
                    Gear.drawItem(painter, x, y, ids[idx], (byte) 0);
                }
            }
            if (++comboIndex > count) {
                comboFlashFrames = 0;
                comboIndex = -1;
            }
            return;
        }
        // Resting display: the slot at comboIndex plays the four-tile flash, and the others show
        // their item.
        for (int i = 0; i < count; i++) {
            int idx = i;
            int x = comboCenterX + idx * spacing - count / 2 * spacing - count % 2 * spacing / 2 + spacing / 2;
            int frameX = comboSlotSize;
            if (idx == 0) {
                frameX = 0;
            } else if (idx == count - 1) {
                frameX = comboSlotSize << 1;
            }
            ScaledImage slotImage = PanelRenderer.comboSlotImage;
            int size = comboSlotSize;
            painter.drawRegion(slotImage, frameX, 0, size, size, 0, x - comboSlotSize / 2, y - comboSlotSize / 2, 0);
            if (i == comboIndex) {
                // Each flash tile lasts two draws, so after eight draws the flash ends and
                // comboIndex returns to -1.
                PanelRenderer.comboFlash.drawTile(comboFrame / 2, x, y, 0, 3, painter);
                if (++comboFrame / 2 >= 4) {
                    comboIndex = -1;
                    comboFrame = 0;
                }
            } else {
                Gear.drawItem(painter, x, y, ids[idx], (byte) 0);
                // Ids up to preferredId get the done overlay, and the slot right after it gets the
                // next marker.
                if (idx <= Player.preferredId) {
                    ScaledImage doneImage = PanelRenderer.comboDoneImage;
                    int doneSize = comboSlotSize;
                    painter.drawRegion(doneImage, 0, 0, doneSize, doneSize, 0, x - comboSlotSize / 2,
                            y - comboSlotSize / 2, 0);
                }
                if (i == Player.preferredId + 1) {
                    painter.drawImage(PanelRenderer.comboNextImage, x, y, 3);
                }
            }
        }
    }

    /**
     * Draws the incoming skill set sliding from skillHidePositions to the slots, then advances
     * animStep. For a slot at x 300 on a 320 wide screen, setMode stores 20 * 200 / 5 = 800, so at
     * step 2 the copy is 16 px nearer; it would arrive exactly at step 5, when the swap ends
     * instead.
     */
    private void drawStoneSlots(Painter painter) {
        for (int i = 0; i < skillSlots.length; i++) {
            int x = skillHidePositions[i][0] - skillSlideOffsets[i][0] * animStep / 100;
            int y = skillHidePositions[i][1] - skillSlideOffsets[i][1] * animStep / 100;
            SlotHolder slot = Player.skillBar[Player.slotSet][i];
            if (GameMain.touchEnabled) {
                int frame = 0;
                if (selectionTimer > 0 && selectedSlot == skillKeys[i]) {
                    frame = 1;
                }
                drawSlot(painter, slot, x, y, false);
                if (slot.widget == null || slot.widget.frame == 0) {
                    if (i == 2 && layoutMode == 0) {
                        painter.drawRegion(fireImages[1], 0, frame * 50, 50, 50, 0, x, y, 3);
                    } else {
                        painter.drawRegion(fireImages[0], 0, frame * 50, 50, 50, 0, x, y, 3);
                    }
                }
            } else {
                drawSlot(painter, slot, x, y, false);
                painter.drawImage(PanelRenderer.slotFrame, x, y, 3);
            }
        }
        // At animLength the swap finishes: the step resets and Player.slotSet flips between 0 and
        // 1, so the incoming set becomes the shown one.
        animStep++;
        if (animStep >= animLength) {
            animStep = 0;
            Player.slotSet = (byte) (Player.slotSet == 0 ? 1 : 0);
        }
    }

    /**
     * Draws one slot: a bobbing lock tile when locked (it moves 0 to 2 px, changing every 5
     * frames), otherwise the widget in its own style or the item. A counter value follows at the
     * top-left corner. slot must not be null.
     */
    private static void drawSlot(Painter painter, SlotHolder slot, int x, int y, boolean locked) {
        if (locked) {
            PanelRenderer.lockSprite.drawTile(2, x, y - 2 + GameMain.frameCounter / 5 % 3, 0, 3, painter);
            return;
        }
        if (slot.widget != null) {
            slot.widget.drawSlot(painter, x, y, slot.widget.frame);
        } else if (slot.item != null) {
            slot.item.drawStyled(painter, x, y, 20, 0);
        }
        // The counter is keyed by the widget's icon index, else the item's durability, else -1 for
        // an empty slot.
        FloatingText2.getOrCreate(slot.widget != null ? (int) slot.widget.iconIndex
                : slot.item != null ? (int) slot.item.durability : -1).drawValue(painter, x - 10, y - 10, 20);
    }

    /**
     * Draws the local player's info block: an optional frame with the level or rebirth icon, HP
     * and MP gauges, a level and percent line, and a 65 px progress strip. Without showFrame the
     * gauges move 19 px left and keep y, so they can sit inside another panel.
     */
    public static void drawPlayerInfo(Painter painter, int x, int y, boolean showFrame, Fonts font) {
        if (GameMain.clearScreen) {
            x += 5;
        }
        ScaledImage icon;
        // At level 100 the rebirth icon, rebirth level and rebirth progress replace the normal
        // level values.
        if (GameScreen3.localPlayer.level == 100) {
            icon = rebirthIcon;
        } else {
            icon = levelIcon;
        }
        if (showFrame) {
            // The HUD in world mode 7 uses its own image, loaded on first use; low graphics use a
            // filled box in place of the two background pieces.
            if (GameMain.mainScene == GameMain.hud && TileMap.worldMode == 7) {
                if (newInfoImage == null) {
                    newInfoImage = ImageLoader2.load("/infonew.png");
                }
                painter.drawImage(newInfoImage, x, y, 0);
            } else if (!GameMain.lowGraphic) {
                painter.drawImage(infoBgLeft, x, y, 0);
                painter.drawImage(infoBgRight, x + 3, y + 20, 0);
                painter.drawRegion(infoBgRight, 0, 0, 23, 23, 3, x + 66, y + 2, 0);
            } else {
                painter.setColor(-530490);
                painter.fillRect(x + 2, y, 88, 45);
            }
            painter.drawImage(icon, x + 7, y + 7, 0);
            y += 7;
        } else {
            x -= 19;
        }
        drawGauge(painter, (byte) 1, GameScreen3.localPlayer.hp, GameScreen3.localPlayer.maxHp, x + 18, y, 0, 9, 66,
                0, false, GameScreen3.localPlayer.ghostHp, hpBoosted, GameScreen3.localPlayer.hpFlash);
        y += 11;
        drawGauge(painter, (byte) 2, GameScreen3.localPlayer.mp, GameScreen3.localPlayer.maxMp, x + 18, y, 0, 9, 66,
                0, false, 0, mpBoosted, 0);
        y += 8;
        int progress;
        // Progress is held in tenths of a percent: progressTenths 453 prints "L + 45,3%" and fills
        // 45 * 65 / 100 = 29 px.
        if (GameScreen3.localPlayer.level == 100) {
            font.drawText(painter,
                    new StringBuffer(String.valueOf(GameScreen3.localPlayer.rebirthLevel)).append(" + ")
                    .append(GameScreen3.localPlayer.rebirthProgress / 10).append(",")
                    .append(GameScreen3.localPlayer.rebirthProgress % 10).append("%").toString(), x + 20, y, 0);
            y += 10;
            progress = GameScreen3.localPlayer.rebirthProgress / 10 * 65 / 100;
        } else {
            font.drawText(painter,
                    new StringBuffer(String.valueOf(GameScreen3.localPlayer.level)).append(" + ")
                    .append(GameScreen3.localPlayer.progressTenths / 10).append(",")
                    .append(GameScreen3.localPlayer.progressTenths % 10).append("%").toString(), x + 20, y, 0);
            y += 10;
            progress = GameScreen3.localPlayer.progressTenths / 10 * 65 / 100;
        }
        // Progress above 100 percent is capped to the full 65 px strip.
        if (progress > 65) {
            progress = 65;
        }
        painter.setColor(-15519213);
        painter.fillRect(x + 18, y, 65, 2);
        if (progress > 0) {
            painter.setColor(-13263058);
            painter.fillRect(x + 18, y, progress, 2);
        }
        // White marks at 13, 26, 39 and 52 px split the strip into five parts.
        for (int i = 1; i < 5; i++) {
            painter.setColor(-1);
            painter.fillRect(x + 18 + i * 13, y, 1, 2);
        }
    }

    /**
     * Draws a one-line status strip, 320 px wide: HP and MP gauges each beside half of the level
     * or rebirth icon (its top 11 rows, then the next 11), then three currency icons with their
     * amounts starting 165 px in.
     */
    public static void drawTopStatus(Painter painter, int x, int y) {
        ScaledImage icon;
        if (GameScreen3.localPlayer.level == 100) {
            icon = rebirthIcon;
        } else {
            icon = levelIcon;
        }
        PanelRenderer.drawFrame(painter, x, y, 320, 15, (byte) 1, 4);
        painter.drawRegion(icon, 0, 0, 10, 11, 0, x + 8, y + 9, 3);
        drawGauge(painter, (byte) 1, GameScreen3.localPlayer.hp, GameScreen3.localPlayer.maxHp, x + 15, y + 3, 0, 9,
                66, 0, false, GameScreen3.localPlayer.ghostHp, hpBoosted, GameScreen3.localPlayer.hpFlash);
        painter.drawRegion(icon, 0, 11, 10, 11, 0, x + 17 + 70, y + 9, 3);
        drawGauge(painter, (byte) 2, GameScreen3.localPlayer.mp, GameScreen3.localPlayer.maxMp, x + 15 + 10 + 70,
                y + 3, 0, 9, 66, 0, false, 0, mpBoosted, 0);
        x += 165;
        y += 7;
        PanelRenderer.currencyIcons.drawTile(0, x + currencyIconOffset + PanelRenderer.currencyIcons.width / 2 - 3, y,
                0, 3, painter);
        PanelRenderer.currencyIcons.drawTile(1, x + currencyIconOffset + PanelRenderer.currencyIcons.width / 2 + 45, y,
                0, 3, painter);
        PanelRenderer.currencyIcons.drawTile(7, x + currencyIconOffset + PanelRenderer.currencyIcons.width / 2 + 90, y,
                0, 3, painter);
        if (GameScreen3.localPlayer != null) {
            Fonts.fontStatA.drawText(painter,
                    new StringBuffer(" ").append(PanelRenderer.formatCompact(Player.timeBank)).toString(),
                    x + currencyIconOffset + PanelRenderer.currencyIcons.width - 4, y - 5, 0);
            Fonts.fontStatB.drawText(painter,
                    new StringBuffer(" ").append(PanelRenderer.formatFixed((long) GameScreen3.localPlayer.beriCount))
                    .toString(), x + currencyIconOffset + PanelRenderer.currencyIcons.width + 45, y - 5, 0);
            Fonts.fontStatC.drawText(painter,
                    new StringBuffer(" ").append(PanelRenderer.formatCompact((long) GameScreen3.localPlayer.rubyCount))
                    .toString(), x + currencyIconOffset + PanelRenderer.currencyIcons.width + 91, y - 5, 0);
        }
    }

    /**
     * Draws the two-sided PvP header: side frames, centre piece, countdown, each fighter's image
     * gauges, level icon and level, and the round pips. The first call with no bars loaded only
     * loads them and draws nothing.
     */
    public static void drawMatchup(Painter painter, Character2 left, Character2 right) {
        int centerX = GameScreen2.centerX;
        if (pvpBars == null) {
            loadPvpBars();
            return;
        }
        painter.drawImage(pvpBars[0], centerX - 84, 30, 3);
        painter.drawRegion(pvpBars[0], 0, 0, 129, 40, 2, centerX + 84, 30, 3);
        painter.drawImage(pvpBars[4], centerX, 18, 3);
        pvpCountdown.draw(painter, Fonts.fontCenter, centerX + 1, 13);
        // Level 100 fighters use HP kind 96 and all others 98; the MP gauge is kind 97, half as
        // wide, and in text mode 4 shows only the value.
        if (left != null) {
            drawGauge(painter, left.level == 100 ? (byte) 96 : (byte) 98, left.hp, left.maxHp, centerX - 110, 14, 0,
                    9, 87, 0, false, left.ghostHp, true, 0);
            drawGauge(painter, (byte) 97, left.mp, left.maxMp, centerX - 112 + 5, 28, 0, 9, 50, 4, false, 0, true, 0);
            left.drawLevelIcon(painter, centerX - 130, 26, 2);
            // Below level 100 the level is printed in style 0, otherwise the rebirth level in
            // style 5.
            if (left.level < 100) {
                PanelRenderer.drawTextAligned(painter, new StringBuffer(String.valueOf(left.level)).toString(),
                        centerX - 116, 36, (byte) 0);
            } else {
                PanelRenderer.drawTextAligned(painter, new StringBuffer(String.valueOf(left.rebirthLevel)).toString(),
                        centerX - 115, 36, (byte) 5);
            }
        }
        if (right != null) {
            drawGauge(painter, right.level == 100 ? (byte) 96 : (byte) 98, right.hp, right.maxHp, centerX + 24, 14, 0,
                    9, 87, 0, true, right.ghostHp, true, 0);
            drawGauge(painter, (byte) 97, right.mp, right.maxMp, centerX + 57, 28, 0, 9, 50, 4, true, 0, true, 0);
            right.drawLevelIcon(painter, centerX + 130, 26, 0);
            if (right.level < 100) {
                PanelRenderer.drawTextAligned(painter, new StringBuffer(String.valueOf(right.level)).toString(),
                        centerX + 116, 36, (byte) 0);
            } else {
                PanelRenderer.drawTextAligned(painter, new StringBuffer(String.valueOf(right.rebirthLevel)).toString(),
                        centerX + 117, 36, (byte) 5);
            }
        }
        // Pips sit 9 + 8 * round px from the centre, so three rounds give -17, -25 and -33 on one
        // side. Source row 14 marks rounds won by score A, 7 those won by B, and 0 empty ones;
        // left.chainState 4 decides which side shows A.
        if (pvpRounds > 0 && left != null && right != null) {
            for (int round = 1; round <= pvpRounds; round++) {
                if (left.chainState == 4) {
                    painter.drawRegion(pvpBars[3], 0, pvpCountdown.scoreA >= round ? 14 : 0, 7, 7, 0,
                            centerX - 9 - (round << 3), 30, 3);
                    painter.drawRegion(pvpBars[3], 0, pvpCountdown.scoreB >= round ? 7 : 0, 7, 7, 0,
                            centerX + 9 + (round << 3), 30, 3);
                } else {
                    painter.drawRegion(pvpBars[3], 0, pvpCountdown.scoreA >= round ? 14 : 0, 7, 7, 0,
                            centerX + 9 + (round << 3), 30, 3);
                    painter.drawRegion(pvpBars[3], 0, pvpCountdown.scoreB >= round ? 7 : 0, 7, 7, 0,
                            centerX - 9 - (round << 3), 30, 3);
                }
            }
        }
    }

    /**
     * Loads the five pvpnew images into pvpBars, replacing any already loaded.
     */
    public static void loadPvpBars() {
        pvpBars = new ScaledImage[5];
        for (int i = 0; i < pvpBars.length; i++) {
            pvpBars[i] = ScaledImage.loadResource(new StringBuffer("/interface/pvpnew").append(i).append(".png").toString());
        }
    }

    /**
     * Draws the sliding currency bar: kind 0 shows the three currencies and kind 1 three player
     * stats. fixed pins it at y and ignores the slide. Each call then moves currencySlide toward
     * shown or hidden.
     */
    public static void drawCurrencyBar(Painter painter, int x, int y, boolean fixed, int kind) {
        if (kind == 0) {
            // The bar is skipped once the slide has moved it fully above the top edge.
            if (fixed || y + currencySlide + 18 > 0) {
                int top = y + currencySlide;
                if (fixed) {
                    top = y;
                }
                PanelRenderer.drawFrame(painter, x, top, currencyBarWidth, 18, (byte) 1, 4);
                top += 9;
                PanelRenderer.currencyIcons.drawTile(0,
                        x + currencyIconOffset + PanelRenderer.currencyIcons.width / 2 - 3, top, 0, 3, painter);
                PanelRenderer.currencyIcons.drawTile(1,
                        x + currencyIconOffset + PanelRenderer.currencyIcons.width / 2 + 45, top, 0, 3, painter);
                PanelRenderer.currencyIcons.drawTile(7,
                        x + currencyIconOffset + PanelRenderer.currencyIcons.width / 2 + 90, top, 0, 3, painter);
                if (GameScreen3.localPlayer != null) {
                    Fonts.fontStatA.drawText(painter,
                            new StringBuffer(" ").append(PanelRenderer.formatCompact(Player.timeBank)).toString(),
                            x + currencyIconOffset + PanelRenderer.currencyIcons.width - 4, top - 5, 0);
                    Fonts.fontStatB.drawText(painter,
                            new StringBuffer(" ").append(PanelRenderer.formatFixed((long) GameScreen3.localPlayer.beriCount))
                            .toString(), x + currencyIconOffset + PanelRenderer.currencyIcons.width + 45, top - 5, 0);
                    Fonts.fontStatC.drawText(painter,
                            new StringBuffer(" ").append(PanelRenderer.formatCompact((long) GameScreen3.localPlayer.rubyCount))
                            .toString(), x + currencyIconOffset + PanelRenderer.currencyIcons.width + 91, top - 5, 0);
                }
            }
        } else if (kind == 1 && (fixed || y + currencySlide + 18 > 0)) {
            int top = y + currencySlide;
            if (fixed) {
                top = y;
            }
            PanelRenderer.drawFrame(painter, x, top, currencyBarWidth, 18, (byte) 1, 3);
            top += 9;
            PanelRenderer.currencyIcons.drawTile(2, x + currencyIconOffset + PanelRenderer.currencyIcons.width / 2, top,
                    0, 3, painter);
            PanelRenderer.currencyIcons.drawTile(3,
                    x + currencyIconOffset + PanelRenderer.currencyIcons.width / 2 + 45, top, 0, 3, painter);
            PanelRenderer.currencyIcons.drawTile(4,
                    x + currencyIconOffset + PanelRenderer.currencyIcons.width / 2 + 93, top, 0, 3, painter);
            if (GameScreen3.localPlayer != null) {
                Fonts.fontStatA.drawText(painter, new StringBuffer(" ").append(Player.statAtk).toString(),
                        x + currencyIconOffset + PanelRenderer.currencyIcons.width, top - 5, 0);
                Fonts.fontStatA.drawText(painter, new StringBuffer(" ").append(Player.statDef).toString(),
                        x + currencyIconOffset + PanelRenderer.currencyIcons.width + 45, top - 5, 0);
                Fonts.fontStatA.drawText(painter, new StringBuffer(" ").append(Player.statSpeed).toString(),
                        x + currencyIconOffset + PanelRenderer.currencyIcons.width + 93, top - 5, 0);
            }
        }
        // While currencyShowTimer runs, the bar drops 5 px per call and is fully shown after five
        // calls from -25. Afterwards it rises 3 px per call and is hidden after nine calls.
        // Drawing the bar twice in one frame moves it twice as fast.
        if (currencyShowTimer > 0) {
            currencyShowTimer--;
            if (currencySlide < 0 && (currencySlide += 5) > 0) {
                currencySlide = 0;
                return;
            }
        } else if (currencySlide > -25 && (currencySlide -= 3) < -25) {
            currencySlide = -25;
        }
    }

    /**
     * Draws up to ten buffs whose counter value is positive, at consecutive buffPositions entries.
     * It also recomputes hpBoosted and mpBoosted, which drawPlayerInfo and drawTopStatus read to
     * turn on the gauge shine.
     */
    private static void drawBuffs(Painter painter) {
        hpBoosted = false;
        mpBoosted = false;
        int slot = 0;
        for (int i = 0; i < buffList.size(); i++) {
            ItemTemplate buff;
            // Only list entries 0 to 9 are looked at; expired buffs are skipped without using a
            // spot.
            if (i < 10 && (buff = (ItemTemplate) buffList.get(i)) != null
                    && FloatingText2.getOrCreate(buff.durability).value > 0) {
                // Type 4 buffs draw their counter like a slot; variant 1 sets the HP flag and
                // variant 2 the MP flag.
                if (buff.type == 4) {
                    if (buff.variant == 1) {
                        hpBoosted = true;
                    }
                    if (buff.variant == 2) {
                        mpBoosted = true;
                    }
                    buff.drawStyled(painter, buffPositions[slot][0], buffPositions[slot][1] - 4, 20, -4);
                    FloatingText2.getOrCreate(buff.durability).drawValue(painter, buffPositions[slot][0] - 10,
                            buffPositions[slot][1] - 10 - 4, 20);
                } else if (buff.type == 9) {
                    buff.drawStyled(painter, buffPositions[slot][0], buffPositions[slot][1] - 4, 20, 0);
                    painter.drawImage(PanelRenderer.badgeBg, buffPositions[slot][0], buffPositions[slot][1] + 10, 3);
                    FloatingText2 cooldown = FloatingText2.getOrCreate(buff.durability);
                    int left = buffPositions[slot][0] - 11;
                    int top = buffPositions[slot][1] - 1;
                    byte style = buff.fontStyle;
                    int seconds;
                    String text;
                    // Type 9 buffs show value / 1000 as a whole number, or "0.x" when that is 0:
                    // value 4300 shows "4" and 750 shows "0.7".
                    if ((seconds = cooldown.value / 1000) == 0) {
                        text = new StringBuffer("0.").append(cooldown.value % 1000 / 100).toString();
                    } else {
                        text = String.valueOf(seconds);
                    }
                    PanelRenderer.getFont(style).drawText(painter, text, left + 11, top + 11 - 5, 2);
                }
                slot++;
            }
        }
    }

    /**
     * Draws the arrow above the current target when that target is of neither type 0 nor type 1,
     * does not move, and is not an NPC. The arrow's height uses the target's hit height, step
     * count and tile frames.
     */
    public static void drawTargetMarker(Painter painter) {
        if (GameScreen3.targetPlayer != null && GameScreen3.targetPlayer.type != 0 && GameScreen3.targetPlayer.type != 1
                && !GameScreen3.targetPlayer.canMove() && !GameScreen3.targetPlayer.isNpc) {
            Character2 target = GameScreen3.targetPlayer;
            // A one-frame arrow simply bobs up by frameCounter % 5 px.
            if (PanelRenderer.targetArrow.frameCount == 1) {
                painter.drawImage(PanelRenderer.targetArrow.sprite, target.x,
                        target.y - target.hitHeight - target.stepCount - target.tileFrames - GameMain.frameCounter % 5, 3);
                return;
            }
            // Multi-frame arrows play forward and back, changing frame on every third frame count
            // and turning at either end.
            if (arrowForward) {
                if (GameMain.frameCounter % 3 == 0) {
                    arrowFrame++;
                }
                if (arrowFrame >= PanelRenderer.targetArrow.frameCount - 1) {
                    arrowForward = false;
                }
            } else {
                if (GameMain.frameCounter % 3 == 0) {
                    arrowFrame--;
                }
                if (arrowFrame <= 0) {
                    arrowForward = true;
                }
            }
            PanelRenderer.targetArrow.drawTile(arrowFrame, target.x,
                    target.y - target.hitHeight - target.stepCount - target.tileFrames - 3, 0, 3, painter);
        }
    }

    /**
     * Draws the target's nameplate at the top right when the target does not move and has a name
     * or is of kind 99; clearScreen moves it 5 px left.
     */
    public static void drawTargetInfo(Painter painter) {
        if (GameScreen3.targetPlayer != null && !GameScreen3.targetPlayer.canMove()
                && (GameScreen3.targetPlayer.name.length() > 0 || GameScreen3.targetPlayer.getKind() == 99)) {
            int x = targetInfoX - 2;
            if (GameMain.clearScreen) {
                x -= 5;
            }
            int y = 4 + GameScreen3.hudOffsetY;
            GameScreen3.targetPlayer.drawNameplate(painter, x, y);
        }
    }

    /**
     * Draws one horizontal bar with optional text. kind picks the colours or image strips,
     * ghostValue draws a trailing bar under the fill, mirrored fills from the right edge, flash
     * adds the moving shine, and textMode chooses the label (0 value/max, 1 formatted value, 2 and
     * 3 aligned value/max, 4 value only).
     */
    public static void drawGauge(Painter painter, byte kind, int value, int max, int x, int y, int textOffset,
            int height, int width, int textMode, boolean mirrored, int ghostValue, boolean flash, int colorIndex) {
        int shown = value;
        // In text mode 1 the value is stored ten times larger, so the bar length uses value / 10
        // while the label formats the raw value.
        if (textMode == 1) {
            shown = value / 10;
        }
        // Kind 1 and any kind not listed below keep these default colours.
        int fillColor = -3145696;
        int backColor = -11325920;
        // Negative kinds take the kind 2 colours when their absolute value is 2 and the defaults
        // otherwise; they always fill from the left.
        if (kind < 0) {
            if (MathUtil.abs(kind) == 2) {
                fillColor = -14512428;
                backColor = -11970730;
            }
        } else if (kind == 2) {
            fillColor = -14512428;
            backColor = -11970730;
        } else if (kind == 3) {
            fillColor = -12990179;
            backColor = -15846905;
        } else if (kind == 99) {
            backColor = -3145696;
            fillColor = -14644472;
        } else if (kind == 100) {
            backColor = -14644472;
            fillColor = -13823279;
        } else if (kind == 101) {
            backColor = -13823279;
            fillColor = -15219243;
        } else if (kind != 102 && kind != 104 && kind != 106) {
            if (kind == 103) {
                fillColor = -10561537;
                backColor = -13848338;
                painter.setColor(-16755238);
                painter.fillRect(x - 1, y - 1, width + 2, height + 2);
            } else if (kind == 98 || kind == 97 || kind == 96) {
                fillColor = -10561537;
                backColor = -13848338;
            }
        } else {
            int team;
            // Team index is colorIndex / 10: 35 picks team 3, and anything outside the table, such
            // as 120, falls back to team 0.
            if ((team = colorIndex / 10) < 0 || team >= teamColors.length) {
                team = 0;
            }
            // Under a tenth of max the fill blinks to the third team colour for two of every five
            // frames.
            if (value < max / 10 && GameMain.frameCounter % 5 < 2) {
                fillColor = teamColors[team][2];
            } else {
                fillColor = teamColors[team][0];
            }
            backColor = teamColors[team][1];
        }
        // Kinds 96 to 98 are drawn from image strips and get no plain background.
        if (kind != 98 && kind != 97 && kind != 96) {
            painter.setColor(backColor);
            painter.fillRect(x, y, width, height);
        }
        // Nothing is filled when max or the shown value is 0 or less.
        if (max > 0 && shown > 0) {
            int fill;
            // Above a million, both sides are divided by 1000 first, so value * width stays inside
            // int range. For shown 1,500,000, max 3,000,000 and width 66 this gives 1500 * 66 /
            // 3000 = 33.
            if (max > 1000000) {
                fill = shown / 1000 * width / (max / 1000);
            } else {
                fill = shown * width / max;
            }
            // Any positive value shows at least 1 px, and values above max are capped to the full
            // width.
            if (fill <= 0) {
                fill = 1;
            } else if (fill > width) {
                fill = width;
            }
            // The ghost bar is drawn first in colour 0, or from row 2 * height of pvpBars[1] for
            // kinds 98 and 96, and the real fill then covers its start.
            if (ghostValue > 0) {
                int ghost;
                if (max > 1000000) {
                    ghost = ghostValue / 1000 * width / (max / 1000);
                } else {
                    ghost = ghostValue * width / max;
                }
                if (ghost <= 0) {
                    ghost = 1;
                } else if (ghost > width) {
                    ghost = width;
                }
                if (kind != 98 && kind != 97 && kind != 96) {
                    painter.setColor(0);
                    if (!mirrored) {
                        painter.fillRect(x, y, ghost, height);
                    } else {
                        painter.fillRect(x + width - ghost, y, ghost, height);
                    }
                } else if ((kind == 98 || kind == 96) && ghost > 0) {
                    if (!mirrored) {
                        painter.drawRegion(pvpBars[1], 0, height + height, ghost, height, 0, x, y, 0);
                    } else {
                        painter.drawRegion(pvpBars[1], 0, height + height, ghost, height, 2, x + (width - ghost), y, 0);
                    }
                }
            }
            painter.setColor(fillColor);
            if (kind != 98 && kind != 97 && kind != 96) {
                if (kind < 0) {
                    painter.fillRect(x, y, fill, height);
                } else {
                    if (!mirrored) {
                        painter.fillRect(x, y, fill, height);
                    } else {
                        painter.fillRect(x + width - fill, y, fill, height);
                    }
                    // Kind 106 adds a 1 px line along the top of the fill.
                    if (kind == 106) {
                        painter.setColor(-656556);
                        if (!mirrored) {
                            painter.fillRect(x, y, fill, 1);
                        } else {
                            painter.fillRect(x + width - fill, y, fill, 1);
                        }
                    }
                }
                // moving shine across the filled part
                if (flash && shown > hpFlashColors.length << 1) {
                    // Kind 1 moves the HP shine and every other kind the shared MP one. The band
                    // is drawn only while it lies inside the fill and needs the shown value above
                    // 8. Its offset grows by 2 per call and wraps to 0 once offset + 8 passes the
                    // width, which gives 30 positions for width 66.
                    if (kind == 1) {
                        if (hpFlashOffset + (hpFlashColors.length << 1) - 1 <= fill) {
                            for (int i = 0; i < hpFlashColors.length; i++) {
                                painter.setColor(hpFlashColors[i]);
                                int segment = 2;
                                if (i == hpFlashColors.length - 1) {
                                    segment = 1;
                                }
                                painter.fillRect(x + (i << 1) + hpFlashOffset, y, segment, height);
                            }
                        }
                        if ((hpFlashOffset += 2) + (hpFlashColors.length << 1) > width) {
                            hpFlashOffset = 0;
                        }
                    } else {
                        if (mpFlashOffset + (mpFlashColors.length << 1) - 1 <= fill) {
                            for (int i = 0; i < mpFlashColors.length; i++) {
                                painter.setColor(mpFlashColors[i]);
                                int segment = 2;
                                if (i == mpFlashColors.length - 1) {
                                    segment = 1;
                                }
                                painter.fillRect(x + (i << 1) + mpFlashOffset, y, segment, height);
                            }
                        }
                        if ((mpFlashOffset += 2) + (mpFlashColors.length << 1) > width) {
                            mpFlashOffset = 0;
                        }
                    }
                }
            } else {
                // Kind 96 reads the strip at row height, kind 97 uses pvpBars[2], and kind 98 uses
                // row 0 of pvpBars[1].
                int sourceY = 0;
                int barIndex = 1;
                if (kind == 96) {
                    sourceY = height;
                }
                if (kind == 97) {
                    barIndex = 2;
                }
                if (fill > 0) {
                    if (!mirrored) {
                        painter.drawRegion(pvpBars[barIndex], 0, sourceY, fill, height, 0, x, y, 0);
                    } else {
                        painter.drawRegion(pvpBars[barIndex], 0, sourceY, fill, height, 2, x + (width - fill), y, 0);
                    }
                }
            }
        }
        // The max label shortens to B or M with one decimal, or to k from 100,000: 2,345,678 gives
        // "2,3M" and 250,000 gives "250k". Exactly 1,000,000 takes the k branch and shows "1000k".
        String maxText = String.valueOf(max);
        String valueText = String.valueOf(value);
        if (max >= 1000000000) {
            maxText = new StringBuffer(String.valueOf(max / 1000000000)).append(",").append(max % 1000000000 / 100000000)
                    .append("B").toString();
        } else if (max > 1000000) {
            maxText = new StringBuffer(String.valueOf(max / 1000000)).append(",").append(max % 1000000 / 100000)
                    .append("M").toString();
        } else if (max >= 100000) {
            maxText = new StringBuffer(String.valueOf(max / 1000)).append("k").toString();
        }
        // The value label shortens to k only from 100,000; smaller values are printed whole.
        if (value >= 100000) {
            valueText = new StringBuffer(String.valueOf(value / 1000)).append("k").toString();
        }
        if (textMode == 0) {
            Fonts.fontCenter.drawText(painter, new StringBuffer(String.valueOf(valueText)).append("/").append(maxText)
                    .toString(), x + width / 2, y - 1 + textOffset + (height - 9) / 2, 2);
            return;
        }
        if (textMode == 1) {
            Fonts.fontCenter.drawText(painter, ItemTemplate.formatValue(value, (byte) 1), x + width / 2,
                    y - 1 + textOffset + (height - 9) / 2, 2);
            return;
        }
        if (textMode == 2) {
            // Kind 104 puts a black box behind the text, sized from the measured text plus 4.
            if (kind == 104) {
                int textWidth = Fonts.fontLevel.measure(new StringBuffer(String.valueOf(valueText)).append("/")
                        .append(maxText).toString()) + 4;
                painter.setColor(0);
                painter.fillRect(x + width / 2 - 10 - textWidth / 2, y - 1 + textOffset + (height - 9) / 2, textWidth, 11);
            }
            PanelRenderer.drawTextAligned(painter, new StringBuffer(String.valueOf(valueText)).append("/").append(maxText)
                    .toString(), x + width / 2 - 10, y - 1 + textOffset + (height - 9) / 2, (byte) 0);
            return;
        }
        if (textMode == 3) {
            PanelRenderer.drawTextAligned(painter, new StringBuffer(String.valueOf(valueText)).append("/").append(maxText)
                    .toString(), x + width / 2, y - 1 + textOffset + (height - 9) / 2, (byte) 0);
            return;
        }
        if (textMode == 4) {
            Fonts.fontCenter.drawText(painter, new StringBuffer(String.valueOf(valueText)).toString(), x + width / 2,
                    y - 1 + textOffset + (height - 9) / 2, 2);
        }
    }

    /**
     * Shortens a number for display: 999 stays "999", 1000 gives "1k", 1,234,567 gives "1,23M"
     * (two decimals), and 2,100,000,000 gives "2,1B" (one decimal). Negative values come back
     * unchanged.
     */
    public static String formatNumber(int value) {
        String text = String.valueOf(value);
        if (value >= 1000000000) {
            text = new StringBuffer(String.valueOf(value / 1000000000)).append(",").append(value % 1000000000 / 100000000)
                    .append("B").toString();
        } else if (value >= 1000000) {
            text = new StringBuffer(String.valueOf(value / 1000000)).append(",").append(value % 1000000 / 100000)
                    .append(value % 100000 / 10000).append("M").toString();
        } else if (value >= 1000) {
            text = new StringBuffer(String.valueOf(value / 1000)).append("k").toString();
        }
        return text;
    }

    /**
     * Formats seconds as hh:mm:ss with zero-padded parts: 3725 gives "01:02:05". Hours are not
     * capped, so 360000 gives "100:00:00", and any negative input gives "00:00:00".
     */
    public static String formatTime(int seconds) {
        if (seconds < 0) {
            return "00:00:00";
        } else {
            String text = "";
            if (seconds / 60 / 60 < 10) {
                text = new StringBuffer(String.valueOf(text)).append("0").append(seconds / 60 / 60).toString();
            } else {
                text = new StringBuffer(String.valueOf(text)).append(seconds / 60 / 60).toString();
            }
            text = new StringBuffer(String.valueOf(text)).append(":").toString();
            if (seconds / 60 % 60 < 10) {
                text = new StringBuffer(String.valueOf(text)).append("0").append(seconds / 60 % 60).toString();
            } else {
                text = new StringBuffer(String.valueOf(text)).append(seconds / 60 % 60).toString();
            }
            text = new StringBuffer(String.valueOf(text)).append(":").toString();
            if (seconds % 60 < 10) {
                text = new StringBuffer(String.valueOf(text)).append("0").append(seconds % 60).toString();
            } else {
                text = new StringBuffer(String.valueOf(text)).append(seconds % 60).toString();
            }
            return text;
        }
    }

    /**
     * Draws a tiled bar 12 px high from 10 px tiles, with the fill row laid over it and
     * current/max centred on top. active swaps to the lighter background and the second pair of
     * tile rows. max must not be zero, because the fill is an integer division by it.
     */
    public static void drawFractionBar(Painter painter, int x, int y, int width, int current, int max, boolean active) {
        int barColor = -5204871;
        int frameRow = 0;
        if (active) {
            barColor = -1319;
            frameRow = 2;
        }
        if (PanelRenderer.thongThao == null) {
            PanelRenderer.thongThao = ImageLoader2.loadSprite("/interface/thong_thao_2.png", 10, 12);
        }
        painter.setColor(barColor);
        painter.fillRect(x - 1, y, width + 2, 12);
        // Full tiles fill all but the last piece, which is cut to the remaining width: width 45
        // gives four 10 px tiles and a 5 px piece.
        for (int i = 0; i <= (width - 1) / 10; i++) {
            if (i < (width - 1) / 10) {
                PanelRenderer.thongThao.drawTile(frameRow, x + i * 10, y, 0, 0, painter);
            } else {
                painter.drawRegion(PanelRenderer.thongThao.sprite, 0, frameRow * 12, (width - 1) % 10 + 1, 12, 0,
                        x + i * 10, y, 0);
            }
        }
        int filled;
        // current 23 of max 60 over width 45 fills 23 * 45 / 60 = 17 px: one full tile and a 7 px
        // piece. The result is kept between 0 and width.
        if ((filled = current * width / max) < 0) {
            filled = 0;
        } else if (filled > width) {
            filled = width;
        }
        if (filled > 0) {
            for (int i = 0; i <= (filled - 1) / 10; i++) {
                if (i < (filled - 1) / 10) {
                    PanelRenderer.thongThao.drawTile(frameRow + 1, x + i * 10, y, 0, 0, painter);
                } else {
                    painter.drawRegion(PanelRenderer.thongThao.sprite, 0, 12 + frameRow * 12, (filled - 1) % 10 + 1, 12,
                            0, x + i * 10, y, 0);
                }
            }
        }
        Fonts.fontCenter.drawText(painter, new StringBuffer(String.valueOf(current)).append("/").append(max).toString(),
                x + width / 2, y, 2);
    }

    /**
     * Draws a fixed 100 px bar framed by rounded edges, with a percent fill and current/max text.
     * 30 of 120 fills 25 px; any positive ratio shows at least 1 px and more than max caps at 100.
     */
    public static void drawRatioBar(Painter painter, int current, int max, int x, int y) {
        painter.setColor(-11775147);
        painter.fillRect(x - 5, y + 1 + 15, 104, 10);
        painter.fillRect(x - 2, y - 2 + 15, 98, 16);
        painter.setColor(-14078674);
        painter.fillRect(x - 4, y + 15, 102, 12);
        painter.fillRect(x - 4 + 1, y + 14, 100, 1);
        painter.fillRect(x - 4 + 1, y + 15 + 12, 100, 1);
        painter.setColor(-13749709);
        painter.fillRect(x - 4 + 1, y + 15, 100, 12);
        if (max > 0 && current > 0) {
            int fill;
            if ((fill = current * 100 / max) <= 0) {
                fill = 1;
            } else if (fill > 100) {
                fill = 100;
            }
            painter.setColor(-6437568);
            painter.fillRect(x - 4 + 1, y + 15, fill, 12);
        }
        painter.setColor(-14078674);
        painter.fillRect(x - 3, y + 12 + 3, 1, 1);
        painter.fillRect(x - 3, y + 14 + 12, 1, 1);
        painter.fillRect(x + 100 - 4, y + 12 + 3, 1, 1);
        painter.fillRect(x + 100 - 4, y + 14 + 12, 1, 1);
        Fonts.fontStat.drawText(painter, new StringBuffer(String.valueOf(current)).append("/").append(max).toString(),
                x + 50 - 3, y + 15, 2);
    }

    /**
     * Handles one frame of HUD touch input in priority order: target list rows, chat panel tab,
     * buttons, menu and emote icons, the hotkey bar, the target nameplate, then skill and quick
     * slots, item pickup and, by layoutMode, tap-to-move or pad steering. Handlers clear
     * GameMain.pointerReleased to consume a tap so later checks ignore it.
     */
    public final void updateInteraction() {
        if (selectionTimer > 0) {
            selectionTimer--;
        }
        // Target list rows are 70 px wide at the right edge and lineHeight + 8 high from y 60,
        // matching drawTargetList; picking one selects it and closes the list.
        if (listTimer > 0 && GameMain.pointerReleased) {
            int rowHeight = GameMain.lineHeight + 8;
            for (int i = 0; i < targets.size(); i++) {
                if (GameMain.isTapInRect(GameScreen2.screenWidth - 70, 60 + rowHeight * i, 70, rowHeight)) {
                    GameMain.pointerReleased = false;
                    Character2 target;
                    if ((target = (Character2) targets.get(i)) != null && !target.canMove()) {
                        GameScreen3.targetPlayer = target;
                        target.selectTarget();
                        pendingTargetSelect = true;
                        listTimer = 0;
                    }
                    break;
                }
            }
        }
        // Everything below is skipped in world mode 3.
        if (TileMap.worldMode != 3) {
            clickHandled = true;
            // The 16 by 40 tab at the right edge toggles the panel on release and shows the held
            // frame while pressed.
            if (chatTargets != null && chatTargets.size() != 0) {
                if (GameMain.isTapInRect(GameScreen2.screenWidth - 14, GameScreen2.screenHeight / 2 - 35, 16, 40)) {
                    if (GameMain.pointerReleased) {
                        GameMain.pointerReleased = false;
                        toggleHeld = false;
                        chatPanelMoving = true;
                    } else if (GameMain.pointerPressed || GameMain.dragging) {
                        toggleHeld = true;
                        toggleFlash = 3;
                    }
                }
                // Any tap while the panel is fully open starts closing it.
                if ((GameMain.tapped || GameMain.pointerPressed) && chatPanelOffset == 0) {
                    chatPanelMoving = true;
                }
                if (toggleFlash > 0) {
                    toggleFlash--;
                }
                // The panel moves 5 px per call between 0 and 75, so a full open or close takes 15
                // calls, and it stops at either end.
                if (chatPanelMoving) {
                    if (chatPanelOffset == 0) {
                        chatPanelSpeed = 5;
                    }
                    if (chatPanelOffset == 75) {
                        chatPanelSpeed = -5;
                    }
                    chatPanelOffset += chatPanelSpeed;
                    if (chatPanelOffset == 0 || chatPanelOffset == 75) {
                        chatPanelMoving = false;
                    }
                    if (chatPanelSpeed > 0 && chatPanelOffset >= 75) {
                        chatPanelOffset = 75;
                    } else if (chatPanelSpeed < 0 && chatPanelOffset <= 0) {
                        chatPanelOffset = 0;
                    }
                }
            }
            // Button hit boxes are padded 2 px on every side, and the same visibility rules as
            // paint apply, except that button 0 keeps a live box. A release runs setMode and
            // blocks the slot and movement handling below for this call.
            for (int i = 0; i < buttonPositions.length; i++) {
                if ((i != 2 || !GameMain.currentMap.isLocked() || hintCooldown > 0)
                        && (i != 5 || GameScreen3.localPlayer.tradeOffer != null)
                        && GameMain.isTapInRect(buttonPositions[i][0] - 2, buttonPositions[i][1] - 2,
                        buttonSizes[i][0] + 4, buttonSizes[i][1] + 4)) {
                    if (GameMain.pointerReleased) {
                        GameMain.pointerReleased = false;
                        setMode(i);
                        clickHandled = false;
                        break;
                    }
                    if (GameMain.pointerPressed || GameMain.dragging) {
                        selectedSlot = i + 100;
                        selectionTimer = 3;
                        break;
                    }
                }
            }
            // The menu icon opens the shop (mode 7) on release and is highlighted with tag 106
            // while pressed.
            if (GameMain.isTapInRect(menuIconX, menuIconY - 3, 22, 22)) {
                if (GameMain.pointerReleased) {
                    GameMain.pointerReleased = false;
                    setMode(7);
                    clickHandled = false;
                } else if (GameMain.pointerPressed || GameMain.dragging) {
                    selectedSlot = 106;
                    selectionTimer = 3;
                }
            }
            if (GameMain.isTapInRect(emoteIconX, emoteIconY - 3, 22, 22) && GameMain.pointerReleased) {
                GameMain.pointerReleased = false;
                setMode(6);
                clickHandled = false;
            }
            HotkeyBar.update();
            // Holding the pointer over the top-right nameplate re-selects a type 0 or type 2
            // target on every call.
            if (GameMain.isPointerInRect(GameScreen2.screenWidth - 74, 0, 74, 40) && GameScreen3.targetPlayer != null
                    && (GameScreen3.targetPlayer.type == 0 || GameScreen3.targetPlayer.type == 2)) {
                GameMain.pointerReleased = false;
                GameScreen3.targetPlayer.selectTarget();
            }
            if (clickHandled) {
                // Slot taps are ignored while a set swap runs, because the slots are moving.
                if (animStep == 0) {
                    for (int i = 0; i < skillSlots.length; i++) {
                        int left = skillSlots[i][0] - slotSize / 2;
                        int top = skillSlots[i][1] - slotSize / 2;
                        int size = slotSize;
                        if (GameMain.isTapInRect(left, top, size, size)) {
                            if (GameMain.pointerReleased) {
                                SlotHolder slot;
                                // With no target, a non-special skill first asks the player to
                                // pick a target automatically.
                                if (GameScreen3.targetPlayer == null
                                        && (slot = Player.skillBar[Player.slotSet][i]).widget != null
                                        && !slot.widget.isSpecial) {
                                    GameScreen3.localPlayer.chooseTarget(true);
                                }
                                Player.lastSkill = i;
                                GameScreen3.localPlayer.useSkill(i);
                                break;
                            }
                            if (GameMain.pointerPressed || GameMain.dragging) {
                                selectedSlot = skillKeys[i];
                                selectionTimer = 3;
                            }
                        }
                    }
                    // A quick slot fires on release and is highlighted with tag 200 + i.
                    if (!GameMain.currentMap.isLocked() && GameMain.touchEnabled && GameScreen3.quickSlotsEnabled) {
                        for (int i = 0; i < quickSlotPositions.length; i++) {
                            int left = quickSlotPositions[i][0] - slotSize / 2;
                            int top = quickSlotPositions[i][1] - slotSize / 2;
                            int size = slotSize;
                            if (GameMain.isTapInRect(left, top, size, size) && GameMain.pointerReleased) {
                                GameScreen3.localPlayer.useQuickSlot(i);
                                selectedSlot = i + 200;
                                selectionTimer = 3;
                                break;
                            }
                        }
                    }
                }
                // After a pickup request, further requests wait 20 calls. A sprite qualifies
                // within 28 px of the pointer in world space and within 48 px across and 72 px
                // down of a live, idle player in state 0.
                if (pickupCooldown <= 0) {
                    int worldX = GameMain.pointerX + BaseScreen.sharedCache.offsetX;
                    int worldY = GameMain.pointerY + BaseScreen.sharedCache.offsetY;
                    for (int i = 0; i < TileMap.sprites.size(); i++) {
                        MovingEntity entity;
                        if (Character2.distanceBetween((entity = (MovingEntity) TileMap.sprites.get(i)).posX, entity.posY,
                                worldX, worldY) < 28
                                && MathUtil.abs(GameScreen3.localPlayer.x - entity.posX) < 48
                                && MathUtil.abs(GameScreen3.localPlayer.y - entity.posY) < 72
                                && GameScreen3.localPlayer.hp > 0 && GameScreen3.localPlayer.busy == 0
                                && GameScreen3.localPlayer.state == 0) {
                            pickupCooldown = 20;
                            PacketSender2.prepare();
                            PacketSender2.sendPosition((short) entity.posX, (short) entity.posY);
                        }
                    }
                } else {
                    pickupCooldown--;
                }
                // Tap-to-move scheme: the release first tries to pick a character, then the
                // ground.
                if (layoutMode == 1) {
                    if (!Player.skillsLocked) {
                        int worldX = GameMain.pointerX + BaseScreen.sharedCache.offsetX;
                        int worldY = GameMain.pointerY + BaseScreen.sharedCache.offsetY;
                        Character2 touched = null;
                        // A new tap is read only when no path hand-off is pending (pathTimer 0).
                        if (GameMain.pointerReleased && pathTimer == 0) {
                            pendingStart = false;
                            // Characters are searched only when the tap is within sight range - 15
                            // of the player, or always while the player is in state 4.
                            if (Character2.distanceBetween(worldX, worldY, GameScreen3.localPlayer.x,
                                    GameScreen3.localPlayer.y) <= Player.sightRange - 15
                                    || GameScreen3.localPlayer.state == 4) {
                                touched = findTargetAt(worldX, worldY);
                            }
                            if (touched != null && touched.type != 1) {
                                Player.setAutoMove(false);
                            }
                            if (touched != null) {
                                GameScreen3.targetPlayer = touched;
                                // Within full sight range, the target starts its interaction and,
                                // when targetable, is sent action 24, which marks the move as
                                // starting an action.
                                if (Character2.distanceBetween(touched.x, touched.y, GameScreen3.localPlayer.x,
                                        GameScreen3.localPlayer.y) <= Player.sightRange
                                        && GameScreen3.localPlayer.state != 4) {
                                    GameMain.pointerReleased = false;
                                    GameScreen3.targetPlayer.beginInteraction();
                                    pendingTargetSelect = true;
                                    if (GameScreen3.localPlayer.canTarget(GameScreen3.targetPlayer)) {
                                        GameScreen3.sendAction((short) 24, 0, GameScreen3.targetPlayer.x,
                                                GameScreen3.targetPlayer.y, GameScreen3.targetPlayer.id,
                                                GameScreen3.targetPlayer.type, (byte) 0, null);
                                        pendingStart = true;
                                    }
                                    pathSteps = null;
                                }
                            }
                            int tile;
                            // When the tapped tile is -1 or 1, the three tiles 24 px apart one row
                            // below (or above, within 140 px of the map bottom) are tried, and the
                            // first usable one becomes the destination.
                            if ((tile = GameMain.currentMap.hitTest(worldX, worldY)) == -1 || tile == 1) {
                                // try the tiles just beside the tapped one
                                int baseX = worldX - 24;
                                int baseY = worldY + 24;
                                if (worldY > GameMain.currentMap.mapHeight - 140) {
                                    baseY = worldY - 24;
                                }
                                for (int i = 0; i < 3; i++) {
                                    int nearTile;
                                    if ((nearTile = GameMain.currentMap.hitTest(baseX + i * 24, baseY)) != -1
                                            && nearTile != 1) {
                                        worldX = baseX + i * 24;
                                        worldY = baseY;
                                        tile = GameMain.currentMap.hitTest(worldX, worldY);
                                        break;
                                    }
                                }
                            }
                            if (tile != -1 && tile != 1 && GameScreen3.localPlayer.state != 4) {
                                if (worldX > GameScreen3.localPlayer.x) {
                                    pathDirection = 2;
                                } else {
                                    pathDirection = 0;
                                }
                                // The path runs from the destination tile back to the player's
                                // tile with a limit of 100, and a longer result is dropped.
                                pathSteps = GameMain.currentMap.findPath(worldX / TileMap.tileSize,
                                        worldY / TileMap.tileSize, GameScreen3.localPlayer.x / TileMap.tileSize,
                                        GameScreen3.localPlayer.y / TileMap.tileSize, 100, GameScreen3.localPlayer);
                                pendingX = worldX;
                                pendingY = worldY;
                                if (pathSteps != null && pathSteps.length > 100) {
                                    pathSteps = null;
                                }
                                // The path is handed over on the next call, when pathTimer reads
                                // 1.
                                pathTimer = 2;
                            } else {
                                pathSteps = null;
                                // With no usable ground, the release is consumed here when the
                                // candidate list is showing.
                                if (targets.size() > 0) {
                                    GameMain.pointerReleased = false;
                                }
                            }
                        }
                        if (pathTimer > 0) {
                            // Hand-off needs a path and a player in neither state 4 nor state 2. A
                            // player who already has a command gets pathState 2, and the tap
                            // marker restarts at the destination.
                            if (pathTimer == 1 && pathSteps != null && GameScreen3.localPlayer.state != 4
                                    && GameScreen3.localPlayer.state != 2) {
                                GameScreen3.localPlayer.pathX = GameScreen3.localPlayer.x;
                                GameScreen3.localPlayer.pathY = GameScreen3.localPlayer.y;
                                if (GameScreen3.localPlayer.pendingCommand != null) {
                                    GameScreen3.localPlayer.pathState = 2;
                                }
                                GameScreen3.localPlayer.pendingCommand = pathSteps;
                                GameScreen3.localPlayer.pendingDirection = pathDirection;
                                tapMarkerX = pendingX;
                                tapMarkerY = pendingY;
                                tapMarkerFrame = 0;
                                pathSteps = null;
                                // A plain move cancels auto-move and any pending target selection,
                                // but not when the same tap started an action.
                                if (!pendingStart) {
                                    Player.setAutoMove(false);
                                    if (pendingTargetSelect) {
                                        pendingTargetSelect = false;
                                    }
                                    if (GameScreen3.localPlayer.pendingTarget != null) {
                                        GameScreen3.localPlayer.pendingTarget = null;
                                    }
                                }
                                GameMain.pointerReleased = false;
                            }
                            pathTimer--;
                        }
                        updateState();
                    }
                    return;
                }
                if (layoutMode == 0) {
                    // Pad steering: a press inside the 4 * radius box picks an arm by angle (45 to
                    // 135 gives arm 3, 135 to 225 arm 0, 225 to 315 arm 2, otherwise arm 1),
                    // clears the other keys and holds that arm's key.
                    if ((GameMain.pointerPressed || GameMain.dragging) && GameMain.isPressInRect(moveCenterX - 2 * moveRadius,
                            moveCenterY - 2 * moveRadius, moveRadius << 2, moveRadius << 2)) {
                        int angle;
                        int direction;
                        if ((angle = MathUtil.atan2(GameMain.pointerX - moveCenterX, GameMain.pointerY - moveCenterY)) > 45
                                && angle <= 135) {
                            direction = 3;
                        } else if (angle > 135 && angle <= 225) {
                            direction = 0;
                        } else if (angle > 225 && angle <= 315) {
                            direction = 2;
                        } else {
                            direction = 1;
                        }
                        GameMain.clearKeyStates();
                        GameMain.pointerPressed = true;
                        GameMain.pointerReleased = false;
                        selectedSlot = moveKeys[direction];
                        GameMain.keyState[selectedSlot] = true;
                        selectionTimer = 3;
                        Player.setAutoMove(false);
                        if (GameScreen3.localPlayer.pendingTarget != null) {
                            GameScreen3.localPlayer.pendingTarget = null;
                        }
                    }
                    Character2 touched;
                    // In pad mode a release outside the 100 px box around the pad can select a
                    // character.
                    if (GameMain.pointerReleased && !GameMain.isPointerAt(moveCenterX - 50, moveCenterY - 50, 100, 100)
                            && (touched = findTargetAt(GameMain.pointerX + BaseScreen.sharedCache.offsetX,
                            GameMain.pointerY + BaseScreen.sharedCache.offsetY)) != null) {
                        GameScreen3.targetPlayer = touched;
                        touched.beginInteraction();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Public entry point for updateState, for callers outside the tap-to-move path.
     */
    public static void refreshState() {
        updateState();
    }

    /**
     * Drag handling for the HUD scene. A drag of more than 48 px from the press point on either
     * axis turns on camera dragging, and each drag call stores the delta and restarts a 40-frame
     * timer. A fresh press records the camera base and zeroes the delta.
     */
    private static void updateState() {
        if (GameMain.mainScene == GameMain.hud) {
            if (GameMain.dragging) {
                if (!GameScreen3.cameraDragging && (MathUtil.abs(GameMain.pointerX - GameMain.pressStartX) > 48
                        || MathUtil.abs(GameMain.pointerY - GameMain.pressStartY) > 48)) {
                    GameScreen3.cameraDragging = true;
                }
                GameScreen3.dragDeltaX = GameMain.pointerX - GameMain.pressStartX;
                GameScreen3.dragDeltaY = GameMain.pointerY - GameMain.pressStartY;
                GameScreen3.dragTimer = 40;
                return;
            }
            if (GameMain.pointerPressed) {
                GameScreen3.cameraBaseX = BaseScreen.sharedCache.offsetX;
                GameScreen3.cameraBaseY = BaseScreen.sharedCache.offsetY;
                GameScreen3.dragDeltaX = 0;
                GameScreen3.dragDeltaY = 0;
            }
        }
    }

    /**
     * Runs the action of a HUD control: 0, 1, 3 and 5 forward to HUD buttons, 2 starts a skill set
     * swap, 4 opens the menu screen, 6 toggles emotes and 7 opens the shop; other values do
     * nothing.
     */
    public final void setMode(int button) {
        switch (button) {
            case 0:
                GameMain.hud.chatButton.onRelease();
                return;
            case 1:
                GameMain.hud.friendButton.onRelease();
                return;
            case 2:
                // A swap starts only when none is running, skills are unlocked and the player is
                // not in state 4.
                if (animStep <= 0 && !Player.skillsLocked && GameScreen3.localPlayer.state != 4) {
                    animStep = 1;
                    if (GameMain.touchEnabled && layoutMode != 1) {
                        for (int i = 0; i < skillSlideOffsets.length; i++) {
                            // Touch screens outside layoutMode 1 slide sideways, all others
                            // vertically. The stored value (screen edge - slot) * 200 / animLength
                            // makes the set travel twice its distance to the edge over animLength
                            // steps.
                            skillSlideOffsets[i][0] = (GameScreen2.screenWidth - skillSlots[i][0]) * 200 / animLength;
                            skillSlideOffsets[i][1] = 0;
                        }
                    } else {
                        for (int i = 0; i < skillSlideOffsets.length; i++) {
                            skillSlideOffsets[i][0] = 0;
                            skillSlideOffsets[i][1] = (GameScreen2.screenHeight - skillSlots[i][1]) * 200 / animLength;
                        }
                    }
                    // Input is reset after the swap starts, so the tap that began it is not read
                    // again.
                    GameMain.resetInput();
                    return;
                }
                break;
            case 3:
                GameMain.hud.questButton.onRelease();
                return;
            case 4:
                MenuScreen2.getInstance().open();
                return;
            case 5:
                GameMain.hud.menuButton.onRelease();
                return;
            case 6:
                // Emotes cannot be turned on while no auto target is set; a hint is shown instead.
                // Turning them off is always allowed.
                if (!emoteEnabled && Player.autoTarget == -1) {
                    setInfoNotice(GameStrings.autoTargetHint, Fonts.fontStatA);
                    return;
                }
                emoteEnabled = !emoteEnabled;
                break;
            case 7:
                GameMain.shopScene.show(GameMain.hud);
                return;
            default:
                break;
        }
    }

    /**
     * Opens the shared MenuScreen2 instance.
     */
    public static void initMenuScreen() {
        MenuScreen2.getInstance().open();
    }

    /**
     * Places skill slots, their hide points, quick slots and buff spots for the current input
     * mode, then puts the combo row 40 px under the notices. It needs slotSize and layoutMode set
     * first.
     */
    public static void layoutStones() {
        // Keyboard layout: six slots in a row from centerX - 70 above the bottom bar, which hide
        // below the screen; buffs sit one slot higher.
        if (!GameMain.touchEnabled) {
            slotStartX = GameScreen2.centerX - 70;
            slotStartY = GameScreen2.screenHeight - GameMain.bottomBarHeight - 5;
            for (int i = 0; i < skillSlots.length; i++) {
                skillSlots[i][0] = slotStartX + i * slotSize;
                skillSlots[i][1] = slotStartY;
                skillHidePositions[i][0] = skillSlots[i][0];
                skillHidePositions[i][1] = (GameScreen2.screenHeight << 1) - skillSlots[i][1];
                buffPositions[i][0] = slotStartX + i * slotSize;
                buffPositions[i][1] = slotStartY - slotSize;
            }
        } else if (layoutMode == 0) {
            slotStartX = GameScreen2.screenWidth - 35;
            slotStartY = GameScreen2.screenHeight - 50;
            int angle = ringAngleBase;
            int quickAngle = ringAngleBase - 30;
            for (int i = 0; i < skillSlots.length; i++) {
                if (i == 2) {
                    skillSlots[i][0] = slotStartX;
                    skillSlots[i][1] = slotStartY;
                } else {
                    skillSlots[i][0] = slotStartX + MathUtil.cos(MathUtil.normalizeAngle(angle)) * ringRadius / 1000;
                    skillSlots[i][1] = slotStartY + MathUtil.sin(MathUtil.normalizeAngle(angle)) * ringRadius / 1000;
                    angle -= 35;
                }
                quickSlotPositions[i][0] = slotStartX + MathUtil.cos(MathUtil.normalizeAngle(quickAngle)) * (ringRadius + 40) / 1000;
                quickSlotPositions[i][1] = slotStartY + MathUtil.sin(MathUtil.normalizeAngle(quickAngle)) * (ringRadius + 40) / 1000;
                quickAngle -= 20;
                // Hide points mirror each slot across the right screen edge, so the set slides out
                // sideways.
                skillHidePositions[i][0] = (GameScreen2.screenWidth << 1) - skillSlots[i][0];
                skillHidePositions[i][1] = skillSlots[i][1];
            }
            slotStartX = slotSize / 2;
            slotStartY = 80;
            // Buffs take two columns at the left edge, from y 80 down in slot-size steps.
            for (int i = 0; i < skillSlots.length; i++) {
                buffPositions[i][0] = slotStartX;
                buffPositions[i][1] = slotStartY + i * slotSize;
                buffPositions[i + 6][0] = slotStartX + slotSize / 2;
                buffPositions[i + 6][1] = slotStartY + i * slotSize;
            }
        } else if (layoutMode == 1) {
            slotStartX = GameScreen2.screenWidth - slotSize * 6 - slotSize / 2;
            slotStartY = GameScreen2.screenHeight - 24;
            for (int i = 0; i < skillSlots.length; i++) {
                skillSlots[i][0] = slotStartX + i * slotSize;
                skillSlots[i][1] = slotStartY;
                skillHidePositions[i][0] = skillSlots[i][0];
                skillHidePositions[i][1] = (GameScreen2.screenHeight << 1) - skillSlots[i][1];
                buffPositions[i][0] = slotStartX + i * slotSize;
                buffPositions[i][1] = slotStartY - slotSize;
                buffPositions[i + 6][0] = slotStartX + i * slotSize;
                buffPositions[i + 6][1] = slotStartY - (slotSize << 1) + 4;
            }
            slotStartX = slotSize / 2;
            int spacing = slotSize;
            if (GameMain.clearScreen) {
                slotStartX += 10;
            }
            // Quick slots form a three by two grid at the left, slots 0 to 2 on the bottom row and
            // 3 to 5 one slot higher.
            for (int i = 0; i < quickSlotPositions.length; i++) {
                quickSlotPositions[i][0] = slotStartX + i % 3 * spacing;
                quickSlotPositions[i][1] = slotStartY - spacing * (i / 3);
            }
        }
        comboY = noticeY + 40;
        comboCenterX = GameScreen2.screenWidth / 2;
    }

    /**
     * Moves buttons 2 and 3, the emote icon and the float text line to the spots used by the
     * current layoutMode; other modes leave them unchanged.
     */
    public static void layoutLol() {
        if (layoutMode == 1) {
            buttonPositions[2][1] = GameScreen2.screenHeight - 37;
            buttonPositions[3][1] = GameScreen2.screenHeight - 67;
            emoteIconY = GameScreen2.screenHeight - 92;
            floatTextY = GameScreen2.screenHeight - 100;
            return;
        }
        if (layoutMode == 0) {
            buttonPositions[2][1] = GameScreen2.screenHeight - 30;
            buttonPositions[3][1] = GameScreen2.screenHeight - 145;
            emoteIconY = GameScreen2.screenHeight - 170;
            floatTextY = GameScreen2.screenHeight - 94 - 74;
        }
    }

    /**
     * Finds the character a tap at world x,y means, and fills targets with candidates to choose
     * from. It returns null when nothing is within targetRange of a body centre, or when the
     * choice is left to the list.
     */
    private Character2 findTargetAt(int x, int y) {
        Character2 best = null;
        targets.clear();
        int bestDistance = targetRange;
        for (int i = 0; i < GameScreen3.players.size(); i++) {
            Character2 p;
            int distance;
            if ((p = (Character2) GameScreen3.players.get(i)) != null && p != GameScreen3.localPlayer && !p.canMove()
                    && p.type != 10 && (p.state != 4 || p.type != 1)
                    && (distance = Character2.distanceBetween(x, y, p.x, p.y - p.hitHeight / 2)) <= targetRange) {
                // The first hit becomes best. A closer one replaces it only while best is neither
                // priority 1 nor type 2, and without forceTarget any priority 1 hit wins outright.
                if (best == null) {
                    best = p;
                    bestDistance = distance;
                } else if (best.priority != 1 && distance < bestDistance && best.type != 2) {
                    best = p;
                    bestDistance = distance;
                }
                // Untargetable characters other than type 1 are listed when they are type 0 or the
                // current best is type 2. Type 2 entries go to the front, others are capped at
                // five.
                if (p.type != 1 && !GameScreen3.localPlayer.canTarget(p) && (p.type == 0 || best.type == 2)) {
                    if (p.type == 2) {
                        targets.addFirst(p);
                    } else if (targets.size() < 5) {
                        targets.add(p);
                    }
                }
                if (!GameScreen3.forceTarget && p.priority == 1) {
                    best = p;
                }
            }
        }
        // A non-empty list slides in for 80 frames. With several entries and no active chain, a
        // best that is not priority 1 is dropped, so the user picks from the list.
        if (targets.size() > 0) {
            listX = GameScreen2.screenWidth;
            listSpeed = 0;
            listTimer = 80;
            if (targets.size() > 1 && GameScreen3.localPlayer.chainState == -1 && best != null && best.priority != 1) {
                best = null;
            }
        }
        return best;
    }

    /**
     * Adds a buff, replacing any entry with the same type and durability. Type 4 buffs go to the
     * front and others to the end, so drawBuffs shows type 4 first. null is ignored.
     */
    public static void addBuff(ItemTemplate item) {
        if (item == null) {
            return;
        }
        for (int i = 0; i < buffList.size(); i++) {
            ItemTemplate existing;
            if ((existing = (ItemTemplate) buffList.get(i)).type == item.type && existing.durability == item.durability) {
                buffList.remove(existing);
                i--;
            }
        }
        if (item.type == 4) {
            buffList.addFirst(item);
            return;
        }
        buffList.add(item);
    }

    /**
     * Queues an entry for the top banner; updateBanner shows queued entries one at a time in
     * order.
     */
    public static void queueEffect(ChatEntry entry) {
        effectQueue.add(entry);
    }

    /**
     * Draws the current banner card hanging from the top, with bannerOffset as its lower edge.
     */
    public static void drawBannerIcon(Painter painter) {
        if (topBanner != null && GameScreen3.showBannerIcons) {
            ItemActionPanel2.drawItemCard(painter, GameScreen2.centerX,
                    bannerOffset - ItemActionPanel2.buttonHeight + GameScreen3.hudOffsetY, topBanner);
        }
    }

    /**
     * Paints the overlays whose layer matches foreground, in list order. It stops after the first
     * matching modal one, so overlays after it are not drawn.
     */
    public static void drawOverlays(Painter painter, boolean foreground) {
        if (GameScreen3.overlays != null) {
            for (int i = 0; i < GameScreen3.overlays.size(); i++) {
                Overlay overlay;
                if ((overlay = (Overlay) GameScreen3.overlays.get(i)).foreground == foreground) {
                    overlay.paint(painter);
                    if (overlay.modal) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Updates overlays in list order and removes closed ones, stepping the index back so none is
     * skipped. The first open modal overlay stops the pass, so those behind it do not update.
     */
    public static void updateOverlays() {
        if (GameScreen3.overlays != null) {
            for (int i = 0; i < GameScreen3.overlays.size(); i++) {
                Overlay overlay;
                (overlay = (Overlay) GameScreen3.overlays.get(i)).update();
                if (overlay.closed) {
                    GameScreen3.overlays.remove(overlay);
                    i--;
                } else if (overlay.modal) {
                    return;
                }
            }
        }
    }

    /**
     * Runs the banner: it slides in 6 px per call until buttonHeight + 3, stays until 100 calls
     * have passed since it appeared, slides back up, and is cleared once hidden. A touch on it
     * activates the matching entry. When no banner is showing, the next queued one starts.
     */
    public static void updateBanner() {
        if (topBanner != null) {
            if (++bannerTimer < bannerHold) {
                if (bannerOffset < ItemActionPanel2.buttonHeight + 3
                        && (bannerOffset += bannerSpeed) > ItemActionPanel2.buttonHeight + 3) {
                    bannerOffset = ItemActionPanel2.buttonHeight + 3;
                }
            } else if (bannerOffset > 0) {
                bannerOffset -= bannerSpeed;
            } else {
                topBanner = null;
            }
            if (GameMain.touchEnabled && GameMain.isPointerInRect(GameScreen2.centerX - ItemActionPanel2.buttonWidth / 2,
                    bannerOffset - ItemActionPanel2.buttonHeight, ItemActionPanel2.buttonWidth,
                    ItemActionPanel2.buttonHeight)) {
                GameMain.pointerReleased = false;
                ChatEntry entry;
                if ((entry = ChatEntry.findByName(topBanner.title, topBanner.kind)) != null) {
                    GameMain.shopScene.pendingItem = entry;
                    entry.activate();
                }
                topBanner = null;
            }
        }
        if (topBanner == null && effectQueue.size() > 0) {
            topBanner = (ChatEntry) effectQueue.get(0);
            bannerOffset = 0;
            bannerTimer = 0;
            effectQueue.removeAt(0);
        }
    }

    /**
     * Draws the stacked notice lanes (top, middle, bottom) and then the centred info notice. Each
     * lane is clipped to the strip so its text scrolls in from the right edge by scrollX, and each
     * lane starts noticeHeight + 2 px below the one before.
     */
    public static void drawNotices(Painter painter) {
        int top = noticeY;
        int x = noticeX;
        int y;
        // The stack starts lower in world mode 10, in PvP countdown mode 4, or under a showing
        // banner.
        if (TileMap.worldMode == 10) {
            y = top + (66 + GameScreen3.hudOffsetY);
        } else if (isPvpActive() && pvpCountdown.mode == 4) {
            y = top + (50 + GameScreen3.hudOffsetY);
        } else if (topBanner != null && GameScreen3.showBannerIcons) {
            y = top + (bannerOffset + GameScreen3.hudOffsetY);
        } else {
            y = top + GameScreen3.hudOffsetY;
        }
        // Without a banner the stack follows the currency bar: 25 px lower when the bar is shown
        // (slide 0), unchanged when it is hidden (-25).
        if (topBanner == null) {
            y += currencySlide + 25;
        }
        if (noticeTop != null) {
            GameMain.resetClip(painter);
            drawNoticeFrame(painter, x, y + noticeTop.offsetY, 3);
            painter.setClip(x, y + noticeTop.offsetY, noticeWidth, noticeHeight);
            int iconOffset = 0;
            // An icon moves the strip's content 10 px left and the text 18 px right. Animated
            // icons advance after more than 3 frames and hold their last frame for more than 15.
            if (noticeTop.iconId >= 0) {
                x -= 10;
                AnimatedIcon icon;
                if ((icon = ItemDef.lookupIcon(noticeTop.iconId)) != null && icon.image != null) {
                    if (icon.frameCount == -1) {
                        icon.prepare();
                    }
                    if (icon.frameCount <= 1) {
                        painter.drawImage(icon.image, x + noticeWidth - noticeTop.scrollX + 9,
                                y + noticeTop.offsetY + noticeHeight / 2 - 1, 3);
                    } else {
                        int delay;
                        if (iconFrame >= icon.frameCount - 1) {
                            delay = 15;
                        } else {
                            delay = 3;
                        }
                        if (MathUtil.abs(GameMain.frameCounter - iconTick) > delay) {
                            if (++iconFrame >= icon.frameCount) {
                                iconFrame = 0;
                            }
                            iconTick = GameMain.frameCounter;
                        }
                        painter.drawRegion(icon.image, 0, iconFrame * icon.frameSize, icon.frameSize, icon.frameSize, 0,
                                x + noticeWidth - noticeTop.scrollX + 9, y + noticeTop.offsetY + noticeHeight / 2 - 1, 3);
                    }
                }
                iconOffset = 18;
            }
            // Low graphics add a second copy one pixel right and down, drawn before the main text.
            if (GameMain.lowGraphic) {
                Fonts.fontSmall.drawText(painter, noticeTop.text, x + noticeWidth - noticeTop.scrollX + 1 + iconOffset,
                        y + noticeTop.offsetY + GameMain.lineHeight / 4 + 1, 0);
            }
            noticeTop.font.drawText(painter, noticeTop.text, x + noticeWidth - noticeTop.scrollX + iconOffset,
                    y + noticeTop.offsetY + GameMain.lineHeight / 4, 0);
            y += noticeHeight + noticeTop.offsetY + 2;
            // x is restored after the icon shift so the lower lanes line up.
            x = noticeX;
        }
        if (noticeMid != null) {
            GameMain.resetClip(painter);
            drawNoticeFrame(painter, x, y + noticeMid.offsetY, 5);
            painter.setClip(x, y + noticeMid.offsetY, noticeWidth, noticeHeight);
            if (GameMain.lowGraphic) {
                Fonts.fontLevel.drawText(painter, noticeMid.text, x + noticeWidth - noticeMid.scrollX + 1,
                        y + noticeMid.offsetY + GameMain.lineHeight / 4 + 1, 0);
            }
            noticeMid.font.drawText(painter, noticeMid.text, x + noticeWidth - noticeMid.scrollX,
                    y + noticeMid.offsetY + GameMain.lineHeight / 4, 0);
            y += noticeHeight + noticeMid.offsetY + 2;
        }
        // The bottom lane is hidden when showInfoNotice is off.
        if (showInfoNotice && noticeBottom != null) {
            GameMain.resetClip(painter);
            drawNoticeFrame(painter, x, y + noticeBottom.offsetY, 0);
            painter.setClip(x, y + noticeBottom.offsetY, noticeWidth, noticeHeight);
            if (GameMain.lowGraphic) {
                Fonts.fontLevel.drawText(painter, noticeBottom.text, x + noticeWidth - noticeBottom.scrollX + 1,
                        y + noticeBottom.offsetY + GameMain.lineHeight / 4 + 1, 0);
            }
            noticeBottom.font.drawText(painter, noticeBottom.text, x + noticeWidth - noticeBottom.scrollX,
                    y + noticeBottom.offsetY + GameMain.lineHeight / 4, 0);
            y += noticeHeight + noticeBottom.offsetY + 2;
        }
        // The info notice box is centred, or right-aligned in the narrow layout, and is sized from
        // infoNoticeWidth.
        if (infoNotice != null && !infoNotice.finished) {
            int centerX = GameScreen2.centerX;
            if (narrowLayout) {
                centerX = GameScreen2.screenWidth - infoNoticeWidth / 2 - 4;
            }
            GameMain.resetClip(painter);
            drawNoticeTitle(painter, centerX, y + infoNotice.offsetY, infoNoticeWidth);
            painter.setClip(centerX - infoNoticeWidth / 2, y + infoNotice.offsetY, infoNoticeWidth, noticeHeight);
            if (GameMain.lowGraphic) {
                PanelRenderer.drawTextStyled(painter, infoNotice.text, centerX + 1,
                        y + infoNotice.offsetY + GameMain.lineHeight / 4 + infoNoticeOffset, 2, 0);
            } else {
                infoNotice.font.drawText(painter, infoNotice.text, centerX,
                        y + infoNotice.offsetY + GameMain.lineHeight / 4 + infoNoticeOffset, 2);
            }
        }
        GameMain.resetClip(painter);
    }

    /**
     * Draws a notice strip background of noticeWidth plus a lane icon at its left edge: 1 attack,
     * 2 defence, 3 an animated indicator (language 0 only, tile 0 otherwise), 4 and 5 that tile; 0
     * and other values show no icon. Widths over 140 are drawn as the full image plus a second
     * piece for the rest.
     */
    private static void drawNoticeFrame(Painter painter, int x, int y, int iconKind) {
        if (noticeWidth > 140) {
            painter.drawImage(bannerBg, x, y, 0);
            painter.drawRegion(bannerBg, 0, 0, noticeWidth - 140, 20, 0, x + 140, y, 0);
        } else {
            painter.drawRegion(bannerBg, 0, 0, noticeWidth, 20, 0, x, y, 0);
        }
        if (iconKind == 1) {
            painter.drawImage(attackIcon, x - 4, y + noticeHeight / 2, 3);
            return;
        }
        if (iconKind == 2) {
            painter.drawImage(defenseIcon, x - 4, y + noticeHeight / 2, 3);
            return;
        }
        if (iconKind == 3) {
            if (GameMain.language == 0) {
                GameMain.updateIndicator();
                if (GameMain.indicatorFrame == 3) {
                    noticeIcons.drawTile(6, x - 4, y + noticeHeight / 2, 0, 3, painter);
                    return;
                }
                noticeIcons.drawTile(GameMain.indicatorFrame + 1, x - 4, y + noticeHeight / 2, 0, 3, painter);
                return;
            }
            noticeIcons.drawTile(0, x - 4, y + noticeHeight / 2, 0, 3, painter);
            return;
        }
        if (iconKind == 4 || iconKind == 5) {
            noticeIcons.drawTile(iconKind, x - 4, y + noticeHeight / 2, 0, 3, painter);
        }
    }

    /**
     * Draws a centred strip background. Widths from 141 to 280 join two pieces at 140; any other
     * width is one region of that width.
     */
    public static void drawNoticeTitle(Painter painter, int centerX, int y, int width) {
        if (width > 140 && width <= 280) {
            painter.drawImage(bannerBg, centerX - width / 2, y, 0);
            painter.drawRegion(bannerBg, 0, 0, width - 140, 20, 0, centerX - width / 2 + 140, y, 0);
            return;
        }
        painter.drawRegion(bannerBg, 0, 0, width, 20, 0, centerX - width / 2, y, 0);
    }

    /**
     * Advances the notice lanes once per frame. An empty top lane takes the first queued notice of
     * kind 1 or 2, copies its icon, logs it to the chat log and removes it from the queue; a busy
     * one updates and clears when finished. The other lanes, the info notice and the float texts
     * then advance.
     */
    public static void updateNotices() {
        if (noticeTop == null) {
            int i = 0;
            while (i < noticeQueue.size()) {
                FloatingText queued;
                if ((queued = (FloatingText) noticeQueue.get(i)).kind != 1 && queued.kind != 2) {
                    i++;
                    continue;
                }
                (noticeTop = new FloatingText(queued.text, queued.kind)).layout(queued.font);
                noticeTop.iconId = queued.iconId;
                String prefix = "";
                if (noticeTop.iconId >= 0) {
                    prefix = new StringBuffer(String.valueOf(GameStrings.crewLabel)).append(" ").toString();
                }
                GameMain.chatLog.addEntry(GameStrings.inboxLabel, "",
                        new StringBuffer(String.valueOf(prefix)).append(queued.text).toString(), (byte) 1, false);
                noticeQueue.remove(queued);
                break;
            }
        } else {
            noticeTop.update();
            if (noticeTop.finished) {
                noticeTop = null;
            }
        }
        noticeBottom = advanceNotice(noticeBottom, (byte) 0);
        noticeMid = advanceNotice(noticeMid, (byte) 5);
        if (infoNotice != null && !infoNotice.finished) {
            infoNotice.update();
            if (infoNoticeOffset > 0) {
                infoNoticeOffset -= 2;
            }
        }
        // Each float text lives 200 calls; removal steps the index back so the next entry is not
        // skipped.
        for (int i = 0; i < floatQueue.size(); i++) {
            FloatingText entry = (FloatingText) floatQueue.get(i);
            entry.elapsed++;
            if (entry.elapsed >= 200) {
                floatQueue.removeAt(i);
                i--;
            }
        }
    }

    /**
     * Fills an empty lane with the first queued notice of the given kind, logging it and removing
     * it from the queue, or updates the lane's notice and returns null once it finishes.
     * Visibility follows showInfoNotice on every update.
     */
    private static FloatingText advanceNotice(FloatingText notice, byte kind) {
        if (notice == null) {
            for (int i = 0; i < noticeQueue.size(); i++) {
                FloatingText queued;
                if ((queued = (FloatingText) noticeQueue.get(i)).kind == kind) {
                    (notice = new FloatingText(queued.text, queued.kind)).layout(queued.font);
                    GameMain.chatLog.addEntry(GameStrings.inboxLabel, "", queued.text, (byte) 1, false);
                    noticeQueue.remove(queued);
                    return notice;
                }
            }
            return notice;
        }
        notice.visible = showInfoNotice;
        notice.update();
        if (notice.finished) {
            notice = null;
        }
        return notice;
    }

    /**
     * Kind 2 notices jump to the queue front, so the top lane takes them before any waiting kind 1
     * notice.
     */
    public static void queueNotice(FloatingText notice) {
        if (notice.kind == 2) {
            noticeQueue.addFirst(notice);
            return;
        }
        noticeQueue.add(notice);
    }

    /**
     * Reuses the single info notice with new text and font. It restarts the 20 px rise and resizes
     * the box to the text width plus 4.
     */
    public static void setInfoNotice(String text, Fonts font) {
        infoNotice.text = text;
        infoNotice.layout(font);
        infoNoticeOffset = 20;
        infoNoticeWidth = infoNotice.font.measure(infoNotice.text) + 4;
    }

    /**
     * Draws the menu icon (pressed frame 16 px down on touch), the keyboard home icon, the
     * ready-player count ("9+" above nine) and, on the touch HUD, the emote icon and bubble. The
     * emote shows frame 0 when off and otherwise blinks frame 1 for 7 of every 12 frames.
     */
    public static void drawTopIcons(Painter painter, int offsetX, int offsetY) {
        int frame = 0;
        if (selectionTimer > 0 && selectedSlot == 106) {
            frame = 1;
        }
        int x = menuIconX + offsetX;
        int y = menuIconY + offsetY;
        if (GameMain.touchEnabled) {
            painter.drawRegion(PanelRenderer.menuIcon, 0, frame << 4, 22, 16, 0, x, y + menuWobble.offset, 0);
        } else {
            painter.drawImage(PanelRenderer.menuIcon, x, y + menuWobble.offset, 0);
        }
        if (!GameMain.touchEnabled && GameMain.mainScene == GameMain.hud) {
            painter.drawImage(PanelRenderer.homeIcon, homeIconX, homeIconY + GameScreen3.hudOffsetY, 0);
        }
        if (GameScreen3.readyPlayerCount > 0) {
            int shift = -3;
            if (GameMain.touchEnabled) {
                shift = 0;
            }
            String text = new StringBuffer().append(GameScreen3.readyPlayerCount).toString();
            if (GameScreen3.readyPlayerCount > 9) {
                text = "9+";
            }
            Fonts.fontLevel.drawText(painter, text, x + shift, y + menuWobble.offset + 2, 2);
        }
        if (GameMain.touchEnabled && GameMain.mainScene == GameMain.hud) {
            int emoteFrame = 2;
            if (!emoteEnabled) {
                emoteFrame = 0;
            } else if (GameMain.frameCounter % 12 < 7) {
                emoteFrame = 1;
            }
            PanelRenderer.emoteSprite.drawTile(emoteFrame, emoteIconX, emoteIconY, 0, 0, painter);
            PanelRenderer.emoteBubble.drawTile(emoteFrame, emoteIconX + 3, emoteIconY - 33, 0, 0, painter);
        }
    }

    /**
     * Makes the menu icon wobble while players are ready, holding it still otherwise, and makes
     * the trade button wobble while a trade is pending.
     */
    public static void updateTimerLabels() {
        if (GameScreen3.readyPlayerCount > 0) {
            menuWobble.update();
        } else {
            menuWobble.offset = 0;
        }
        if (TradeState.pending) {
            tradeWobble.update();
        }
    }

    /**
     * Steps the tap marker animation up to 10, where it stops and the marker hides.
     */
    public static void bumpTapMarker() {
        if (tapMarkerFrame < 10) {
            tapMarkerFrame++;
        }
    }

    /**
     * Draws the tap marker at its destination; each tile lasts two steps, so tiles 0 to 4 play.
     */
    public static void drawTapMarker(Painter painter) {
        if (tapMarkerFrame < 10 && PanelRenderer.tapMarker != null) {
            PanelRenderer.tapMarker.drawTile(tapMarkerFrame / 2, tapMarkerX, tapMarkerY, 0, 3, painter);
        }
    }

    /**
     * Draws the score and timer layer: the progress gauge, the PvP countdown or team score panel,
     * float texts, the event countdown, the map title card, the announcement slide, the world mode
     * 10 panel and the match border. Several images load on first use, and that frame draws
     * nothing for them.
     */
    public final void paintPvpScore(Painter painter) {
        if (progressMax >= 0) {
            painter.setColor(-3426402);
            painter.fillRect(GameScreen2.screenWidth - 60 - 2, 77, 58, 12);
            drawGauge(painter, (byte) 1, progressValue, progressMax, GameScreen2.screenWidth - 60 - 1, 78, 0, 10, 56, 0,
                    false, 0, false, 0);
        }
        // The PvP panel needs PvP to be active outside world mode 10, no map overlay, no open chat
        // panel on touch, and no team list.
        if (TileMap.worldMode != 10 && isPvpActive()) {
            if (!GameMain.mapOverlay.active
                    && (!GameMain.touchEnabled || chatPanelOffset >= 75 || chatTargets == null || chatTargets.size() <= 0)
                    && !GameScreen3.showTeamList) {
                // Outside countdown mode 4 and map 995, a small countdown panel sits at the right;
                // mode 2 places it lower, except on maps 167 to 175.
                if (pvpCountdown.mode != 4 && GameMain.currentMap.mapId != 995) {
                    int width = badgeWidth;
                    int y = 42;
                    int x = GameScreen2.screenWidth - width / 2 - 3;
                    if (!GameMain.touchEnabled && chatTargets != null && chatTargets.size() > 0) {
                        y = 80;
                        x = 35;
                    }
                    if (pvpCountdown.mode == 2) {
                        x = GameScreen2.screenWidth - 27;
                        y = 94 + GameScreen3.hudOffsetY;
                        if (GameMain.currentMap.mapId >= 167 && GameMain.currentMap.mapId <= 175) {
                            y = 42 + GameScreen3.hudOffsetY;
                        }
                        PanelRenderer.drawSmallPanel(painter, x - 27 - 2, y + 3, 54, 27);
                    } else {
                        PanelRenderer.drawFrame(painter, x - width / 2 - 1, y, width, 32, (byte) 1, 4);
                    }
                    Fonts.fontStat.drawText(painter, pvpCountdown.text, x, y + lineSpacing / 5, 2);
                    pvpCountdown.draw(painter, Fonts.fontStat, x, y + lineSpacing / 2 + lineSpacing / 5 + 4);
                } else if (pvpVariant == 1) {
                    int x = GameScreen2.screenWidth / 2 + 8;
                    if (GameScreen3.viewMode == 1) {
                        x = GameScreen2.screenWidth / 2;
                    }
                    int y = 2 + GameScreen3.hudOffsetY;
                    // Screens narrower than 280 use the small panel at a fixed y of 29 without
                    // hudOffsetY, with scores 21 px either side of centre.
                    if (GameScreen2.screenWidth < 280) {
                        if (PanelRenderer.timePanelSmall == null) {
                            PanelRenderer.timePanelSmall = ScaledImage.loadResource("/interface/timepvpsmall2.png");
                        } else {
                            painter.drawImage(PanelRenderer.timePanelSmall, x, 29, 3);
                            PanelRenderer.drawNumber(painter, new StringBuffer(String.valueOf(pvpCountdown.scoreA)).toString(),
                                    x - 21, 4 + lineSpacing / 5, 2, 0, 7);
                            PanelRenderer.drawNumber(painter, new StringBuffer(String.valueOf(pvpCountdown.scoreB)).toString(),
                                    x + 21, 4 + lineSpacing / 5, 2, 0, 7);
                            pvpCountdown.draw(painter, Fonts.fontCenter, x, 4 + lineSpacing / 2 + lineSpacing / 5 + 4 + 8);
                        }
                    } else if (PanelRenderer.timePanel == null) {
                        PanelRenderer.timePanel = ScaledImage.loadResource("/interface/timepvp2.png");
                    } else {
                        painter.drawImage(PanelRenderer.timePanel, x, y + 25, 3);
                        PanelRenderer.drawNumber(painter, new StringBuffer(String.valueOf(pvpCountdown.scoreA)).toString(),
                                x - 34, y + 5 + lineSpacing / 5, 2, 0, 7);
                        PanelRenderer.drawNumber(painter, new StringBuffer(String.valueOf(pvpCountdown.scoreB)).toString(),
                                x + 34, y + lineSpacing / 5 + 5, 2, 0, 7);
                        pvpCountdown.draw(painter, Fonts.fontCenter, x, y + lineSpacing / 2 + lineSpacing / 5 + 4 + 4);
                    }
                } else {
                    int x = GameScreen2.screenWidth / 2 + 8;
                    if (GameScreen3.viewMode == 1) {
                        x = GameScreen2.screenWidth / 2;
                    }
                    int y = 2 + GameScreen3.hudOffsetY;
                    if (GameScreen2.screenWidth < 280) {
                        if (PanelRenderer.timePanelSmall == null) {
                            PanelRenderer.timePanelSmall = ScaledImage.loadResource("/interface/timepvpsmall.png");
                        } else {
                            painter.drawImage(PanelRenderer.timePanelSmall, x, 29, 3);
                            PanelRenderer.drawNumber(painter, new StringBuffer(String.valueOf(pvpCountdown.scoreA)).toString(),
                                    x - 21, 4 + lineSpacing / 5, 2, 6, 7);
                            PanelRenderer.drawNumber(painter, new StringBuffer(String.valueOf(pvpCountdown.scoreB)).toString(),
                                    x + 21, 4 + lineSpacing / 5, 2, 1, 7);
                            pvpCountdown.draw(painter, Fonts.fontCenter, x, 4 + lineSpacing / 2 + lineSpacing / 5 + 4 + 8);
                        }
                    } else if (PanelRenderer.timePanel == null) {
                        PanelRenderer.timePanel = ScaledImage.loadResource("/interface/timepvp.png");
                    } else {
                        painter.drawImage(PanelRenderer.timePanel, x, y + 25, 3);
                        PanelRenderer.drawNumber(painter, new StringBuffer(String.valueOf(pvpCountdown.scoreA)).toString(),
                                x - 34, y + 5 + lineSpacing / 5, 2, 6, 7);
                        PanelRenderer.drawNumber(painter, new StringBuffer(String.valueOf(pvpCountdown.scoreB)).toString(),
                                x + 34, y + lineSpacing / 5 + 5, 2, 1, 7);
                        pvpCountdown.draw(painter, Fonts.fontCenter, x, y + lineSpacing / 2 + lineSpacing / 5 + 4 + 4);
                    }
                }
            }
        }
        drawFloatTexts(painter);
        // A running event countdown shows at the right edge, or under the score panel in world
        // mode 10.
        if (eventCountdown.seconds > 0) {
            int y = 124 + GameScreen3.hudOffsetY;
            int x = GameScreen2.screenWidth - 27 - 2;
            if (TileMap.worldMode == 10) {
                y = lolPanelY + 28;
                x = lolPanelX;
            }
            PanelRenderer.drawSmallPanel(painter, x - 27, y + 3, 54, 27);
            Fonts.fontStat.drawText(painter, eventCountdown.text, x, y + lineSpacing / 5, 2);
            eventCountdown.draw(painter, Fonts.fontStat, x, y + lineSpacing / 2 + lineSpacing / 5 + 4);
        }
        // The title card shows while mapTitleY is positive and the player is above level 1.
        if (mapTitleY > 0 && GameScreen3.localPlayer != null && GameScreen3.localPlayer.level > 1) {
            PanelRenderer.drawInfoBar(painter, GameScreen2.centerX - mapTitleWidth / 2,
                    mapTitleY + GameScreen3.hudOffsetY - 40, mapTitleWidth, 36);
            PanelRenderer.drawTitleText(painter, mapTitle, GameScreen2.centerX,
                    mapTitleY + GameScreen3.hudOffsetY - 40 + GameMain.lineHeight / 2, 2, (byte) 0);
            Fonts.fontCenter.drawText(painter,
                    new StringBuffer("- ").append(GameStrings.zoneLabel).append(" ")
                    .append(TileMap.getName(TileMap.mapTitleId)).append(" -").toString(), GameScreen2.centerX,
                    mapTitleY + GameScreen3.hudOffsetY - 40 + GameMain.lineHeight * 3 / 2, 2);
        }
        if (slideMode >= 0) {
            int centerX = GameScreen2.centerX;
            switch (slideMode) {
                case 0:
                case 2:
                case 3:
                case 4:
                    if (pvpImages == null) {
                        loadPvpIcons();
                        break;
                    }
                    painter.drawImage(pvpImages[slideMode], centerX + slideX, 80 + slideY, 3);
                    break;
                case 1: {
                    if (pvpImages == null) {
                        loadPvpIcons();
                        break;
                    }
                    int frame;
                    // Mode 1 steps through six tiles as slideTimer counts down from 75, changing
                    // at 75, 60, 50, 35 and 25.
                    if (slideTimer >= 75) {
                        frame = 5;
                    } else if (slideTimer >= 60) {
                        frame = 4;
                    } else if (slideTimer >= 50) {
                        frame = 3;
                    } else if (slideTimer >= 35) {
                        frame = 2;
                    } else if (slideTimer >= 25) {
                        frame = 1;
                    } else {
                        frame = 0;
                    }
                    painter.drawRegion(pvpImages[1], 0, frame * 20, 20, 20, 0, centerX + slideX, 80 + slideY, 3);
                    break;
                }
                default:
                    break;
            }
        }
        if (TileMap.worldMode == 10) {
            drawLolPanel(painter);
        }
        // The first call only loads the border image and returns, so the match texts start on the
        // next frame.
        if (GameScreen3.inMatchPanel) {
            if (wwBorderImage == null) {
                wwBorderImage = ScaledImage.loadResource("/interface/wwborder.png");
                return;
            }
            painter.drawImage(wwBorderImage, GameScreen2.screenWidth / 2, 15 + GameScreen3.hudOffsetY, 3);
            Fonts.fontCenter.drawText(painter, new StringBuffer().append(GameScreen3.localPlayer.hudText1).toString(),
                    GameScreen2.screenWidth / 2, 3 + GameScreen3.hudOffsetY, 2);
            Fonts.fontLevelB.drawText(painter, new StringBuffer().append(GameScreen3.localPlayer.hudText2).toString(),
                    GameScreen2.screenWidth / 2 - 12, 15 + GameScreen3.hudOffsetY, 2);
            Fonts.fontLevelC.drawText(painter, new StringBuffer().append(GameScreen3.localPlayer.hudText3).toString(),
                    GameScreen2.screenWidth / 2 + 12, 15 + GameScreen3.hudOffsetY, 2);
        }
    }

    /**
     * Stacks float texts upward from one line above floatTextY, one line per entry, anchored 4 px
     * from the right edge. Kind 3 uses style 0 and kind 4 style 5; other kinds take a line but
     * draw nothing.
     */
    private static void drawFloatTexts(Painter painter) {
        for (int i = 0; i < floatQueue.size(); i++) {
            FloatingText entry = (FloatingText) floatQueue.get(i);
            int x = GameScreen2.screenWidth - 4;
            int y = floatTextY - GameMain.lineHeight - i * GameMain.lineHeight;
            if (entry.kind == 3) {
                PanelRenderer.drawTextStyled(painter, entry.text, x, y, 1, 0);
            } else if (entry.kind == 4) {
                PanelRenderer.drawTextStyled(painter, entry.text, x, y, 1, 5);
            }
        }
    }

    /**
     * True when the PvP countdown still has seconds left or the current map id is 995 or higher.
     * False when either the countdown or the map is missing.
     */
    private static boolean isPvpActive() {
        if (pvpCountdown != null && GameMain.currentMap != null) {
            if (pvpCountdown.seconds <= 0 && GameMain.currentMap.mapId != 995 && GameMain.currentMap.mapId != 997
                    && GameMain.currentMap.mapId != 997
                    && (GameMain.currentMap.mapId < 988 || GameMain.currentMap.mapId < 995)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Draws the score panel for world mode 10: the background (not on low graphics), countdown,
     * four scores, an optional flag image and the three by three icon grid. Icon images load on
     * the first call.
     */
    private static void drawLolPanel(Painter painter) {
        if (lolIcons == null) {
            lolIcons = new TileSprite[6];
            for (int i = 0; i < lolIcons.length; i++) {
                lolIcons[i] = new TileSprite(ScaledImage.loadResource(new StringBuffer("/interface/lol").append(i)
                        .append(".png").toString()), 2);
            }
            if (!GameMain.lowGraphic) {
                lolPanelImage = ScaledImage.loadResource("/interface/lol10.png");
            }
            lolSmallImage = ScaledImage.loadResource("/interface/lol12.png");
        }
        if (!GameMain.lowGraphic) {
            painter.drawImage(lolPanelImage, lolPanelX, lolPanelY, 3);
        }
        pvpCountdown.draw(painter, Fonts.fontCenter, lolPanelX, lolPanelY - 30);
        PanelRenderer.drawTextStyled(painter, new StringBuffer().append(lolScoreA).toString(), lolPanelX - 37,
                lolPanelY - 29, 2, 6);
        PanelRenderer.drawTextStyled(painter, new StringBuffer().append(lolScoreB).toString(), lolPanelX - 23,
                lolPanelY - 28, 2, 6);
        PanelRenderer.drawTextStyled(painter, new StringBuffer().append(lolScoreC).toString(), lolPanelX + 38,
                lolPanelY - 29, 2, 1);
        PanelRenderer.drawTextStyled(painter, new StringBuffer().append(lolScoreD).toString(), lolPanelX + 24,
                lolPanelY - 28, 2, 1);
        if (lolFlag == 1) {
            painter.drawImage(lolSmallImage, lolPanelX - 60, lolPanelY - 8, 3);
        }
        // Grid entry i goes to column i / 3 (x -35, 0, +35) and row i % 3 (y -9, +7, +23), drawing
        // tile [1] of sprite [0] from its layout pair.
        for (int i = 0; i < lolIconLayout.length; i++) {
            lolIcons[lolIconLayout[i][0]].drawTile(lolIconLayout[i][1], lolPanelX - 35 + i / 3 * 35,
                    lolPanelY + 3 - 12 + 16 * (i % 3), 0, 3, painter);
        }
    }

    /**
     * Ticks both countdowns, the map title card and the announcement slide once per call.
     */
    public static void updateAnimations() {
        if (pvpCountdown.seconds > 0) {
            pvpCountdown.tick();
        }
        if (eventCountdown.seconds > 0) {
            eventCountdown.tick();
        }
        // The title stays at a fifth of the screen height + 14 (50 on compact screens) for 80
        // ticks. It then starts with speed 8, losing 2 per tick, so it first dips 6, 4 and 2 px
        // and then speeds upward. When it reaches 0 or less the timer becomes -1.
        if (mapTitleTimer >= 0) {
            if (++mapTitleTimer <= 80) {
                mapTitleY = GameScreen2.screenHeight / 5 + 14;
                if (GameMain.compactScreen) {
                    mapTitleY = 50;
                }
            } else {
                mapTitleSpeed -= 2;
                if ((mapTitleY += mapTitleSpeed) <= 0) {
                    mapTitleTimer = -1;
                }
            }
            if (mapTitleTimer == 80) {
                mapTitleSpeed = 8;
            }
        }
        // Mode 0 enters from the left at 50 px per tick during the first ten ticks and leaves
        // right after tick 20; mode 2 enters from the right at 80 px per tick and leaves left.
        // Modes 3 and 4 enter vertically and stay. The slide ends when slideTimer runs out.
        if (slideMode >= 0) {
            slideTick++;
            if (slideMode == 0) {
                if (slideTick < 10) {
                    if (slideX < 0 && (slideX += 50) > 0) {
                        slideX = 0;
                    }
                } else if (slideTick > 20 && slideX < GameScreen2.screenWidth) {
                    slideX += 50;
                }
            } else if (slideMode == 2) {
                if (slideTick < 10) {
                    if (slideX > 0 && (slideX -= 80) < 0) {
                        slideX = 0;
                    }
                } else if (slideTick > 20 && slideX > -GameScreen2.screenWidth) {
                    slideX -= 50;
                }
            } else if (slideMode == 3) {
                if (slideTick < 10 && slideY > 0 && (slideY -= 80) < 0) {
                    slideY = 0;
                }
            } else if (slideMode == 4 && slideTick < 10 && slideY < 0 && (slideY += 10) > 0) {
                slideY = 0;
            }
            if (--slideTimer <= 0) {
                slideMode = -1;
            }
        }
    }

    /**
     * Draws the candidate list rows at listX while listTimer is above -5, so the list keeps
     * drawing as it slides out. Type 2 rows use frame style 3. Kind 1 characters outside factions
     * 2 and 3 get a level icon and left-aligned name.
     */
    public static void drawTargetList(Painter painter) {
        if (listTimer > -5) {
            int rowHeight = GameMain.lineHeight + 8;
            for (int i = 0; i < targets.size(); i++) {
                Character2 target;
                String label = (target = (Character2) targets.get(i)).name;
                if (target.getKind() == 99) {
                    label = GameStrings.zoneLabel;
                }
                // Names longer than 11 characters show their first 10, while an 11-character name
                // is kept whole.
                if (label.length() > 11) {
                    label = label.substring(0, 10);
                }
                int style = 1;
                if (target.type == 2) {
                    style = 3;
                }
                int x = listX;
                PanelRenderer.drawFrame(painter, x, 60 + rowHeight * i, 68, rowHeight - 4, (byte) style, 4);
                if (target.getKind() == 1 && target.faction != 2 && target.faction != 3) {
                    Fonts.fontCenter.drawText(painter, label, x + 21, 60 + GameMain.lineHeight / 4 + rowHeight * i, 0);
                    target.drawLevelIcon(painter, x + 10, 60 + GameMain.lineHeight / 2 + rowHeight * i, 2);
                } else {
                    Fonts.fontCenter.drawText(painter, label, x + 35, 60 + GameMain.lineHeight / 4 + rowHeight * i, 2);
                }
            }
        }
    }

    /**
     * Draws the chat panel tab at the right edge only while the panel is collapsed, with its
     * pressed frame while held; nothing shows under the map overlay.
     */
    public final void drawChatToggle(Painter painter) {
        if (chatTargets != null && chatTargets.size() != 0) {
            if (GameMain.mapOverlay.active) {
                return;
            }
            int frame = 0;
            if (toggleFlash > 0 && toggleHeld) {
                frame = 1;
            }
            boolean collapsed = true;
            if (chatPanelOffset < 75) {
                collapsed = false;
            }
            if (collapsed) {
                painter.drawRegion(otherImages[4], 0, frame * 40, 16, 40, 2, GameScreen2.screenWidth - 14,
                        GameScreen2.screenHeight / 2 - 35, 0);
            }
        }
    }

    /**
     * Draws one two-line row per chat target, pushed right by chatPanelOffset: name, animated
     * avatar and count. All rows share one avatar clock, so with several animated avatars they
     * advance together.
     */
    private void drawChatTargets(Painter painter) {
        if (chatTargets != null && chatTargets.size() != 0) {
            int rowHeight = GameMain.lineHeight;
            for (int i = 0; i < chatTargets.size(); i++) {
                ChatTarget target;
                String label;
                if ((label = (target = (ChatTarget) chatTargets.get(i)).name).length() > 11) {
                    label = target.name.substring(0, 10);
                }
                int x = GameScreen2.screenWidth - 70 + chatPanelOffset;
                PanelRenderer.drawFrame(painter, x, 60 + (rowHeight << 1) * i, 68, (rowHeight << 1) - 4, (byte) 1, 4);
                Fonts.fontCenter.drawText(painter, label, x + 21, 60 + GameMain.lineHeight / 4 + (rowHeight << 1) * i - 2, 0);
                AnimatedIcon icon;
                if ((icon = ItemDef.lookupIcon(target.iconId)) != null && icon.image != null) {
                    if (icon.frameCount == -1) {
                        icon.prepare();
                    }
                    if (icon.frameCount <= 1) {
                        painter.drawImage(icon.image, x + 10, 60 + GameMain.lineHeight / 2 + (rowHeight << 1) * i, 3);
                    } else {
                        int delay;
                        if (avatarFrame >= icon.frameCount - 1) {
                            delay = 15;
                        } else {
                            delay = 3;
                        }
                        if (MathUtil.abs(GameMain.frameCounter - avatarTick) > delay) {
                            avatarFrame++;
                            if (avatarFrame >= icon.frameCount) {
                                avatarFrame = 0;
                            }
                            avatarTick = GameMain.frameCounter;
                        }
                        painter.drawRegion(icon.image, 0, avatarFrame * icon.frameSize, icon.frameSize, icon.frameSize, 0,
                                x + 10, 60 + GameMain.lineHeight / 2 + (rowHeight << 1) * i, 3);
                    }
                }
                PanelRenderer.drawNumber(painter, new StringBuffer().append(target.count).toString(), x + 34,
                        60 + (rowHeight << 1) * i + rowHeight, 2, 6, 7);
            }
        }
    }

    /**
     * Counts listTimer down each call. While it is positive the list slides in with speed rising
     * 10 per call and snaps to screenWidth - 70; from screenWidth the steps are 10, 20, 30, and
     * the fourth step snaps. Afterwards it slides out the same way.
     */
    public static void updateTeamSlide() {
        if (--listTimer > 0) {
            if (listX > GameScreen2.screenWidth - 70) {
                listSpeed += 10;
                if ((listX -= listSpeed) < GameScreen2.screenWidth - 70) {
                    listX = GameScreen2.screenWidth - 70;
                    listSpeed = 0;
                    return;
                }
            }
        } else if (listX < GameScreen2.screenWidth) {
            listSpeed += 10;
            listX += listSpeed;
        }
    }

    /**
     * Starts an announcement slide: mode 0 from half a screen left for 25 ticks, 1 in place for
     * 75, 2 from half a screen right for 25, 3 from below for 60, 4 from 80 px above for 60. Other
     * modes set no timer.
     */
    public static void startSlide(byte mode) {
        slideMode = mode;
        slideY = 0;
        slideX = 0;
        slideTick = 0;
        switch (slideMode) {
            case 0:
                slideTimer = 25;
                slideX = -GameScreen2.screenWidth / 2;
                return;
            case 1:
                slideTimer = 75;
                break;
            case 2:
                slideTimer = 25;
                slideX = GameScreen2.screenWidth / 2;
                return;
            case 3:
                slideTimer = 60;
                slideY = GameScreen2.screenHeight - 80;
                return;
            case 4:
                slideY = -80;
                slideTimer = 60;
                return;
            default:
                break;
        }
    }

    /**
     * Loads the five announcement images; with language 1 every image except index 1 comes from
     * its "_e" file.
     */
    private static void loadPvpIcons() {
        pvpImages = new ScaledImage[5];
        for (int i = 0; i < pvpImages.length; i++) {
            if (i != 1 && GameMain.language == 1) {
                pvpImages[i] = ScaledImage.loadResource(new StringBuffer("/interface/pvp").append(i).append("_e.png").toString());
            } else {
                pvpImages[i] = ScaledImage.loadResource(new StringBuffer("/interface/pvp").append(i).append(".png").toString());
            }
        }
    }

    /**
     * Drops every image, array and queue and sets all counters to zero or false. Some of these
     * differ from initLayout's values (slideMode 0, comboIndex 0), so cinitclone and
     * layoutForScreen must run again before any paint or update method uses this class.
     */
    public static void clears() {
        moveImages = null;
        fireImages = null;
        otherImages = null;
        pvpImages = null;
        pvpBars = null;
        infoBgLeft = null;
        infoBgRight = null;
        levelIcon = null;
        bannerBg = null;
        newInfoImage = null;
        rebirthIcon = null;
        lolPanelImage = null;
        spareImage = null;
        lolSmallImage = null;
        wwBorderImage = null;
        attackIcon = null;
        defenseIcon = null;
        noticeIcons = null;
        modeSprite = null;
        skillSlots = null;
        quickSlotPositions = null;
        skillHidePositions = null;
        movePositions = null;
        buttonPositions = null;
        buttonSizes = null;
        skillSlideOffsets = null;
        buffPositions = null;
        skillKeys = null;
        lolIconLayout = null;
        lolScoreA = 0;
        lolScoreB = 0;
        lolScoreC = 0;
        lolScoreD = 0;
        moveCenterX = 0;
        moveCenterY = 0;
        selectedSlot = 0;
        moveRadius = 0;
        selectionTimer = 0;
        ringAngleBase = 0;
        ringRadius = 0;
        targetInfoX = 0;
        slotStartX = 0;
        slotStartY = 0;
        slotSize = 0;
        noticeY = 0;
        noticeX = 0;
        noticeHeight = 0;
        noticeWidth = 0;
        comboCenterX = 0;
        comboY = 0;
        slideX = 0;
        slideY = 0;
        lolPanelX = 0;
        lolPanelY = 0;
        floatTextY = 0;
        pendingTargetSelect = false;
        layoutMode = 0;
        slideMode = 0;
        slideTimer = 0;
        lolFlag = 0;
        clickHandled = false;
        buffList = null;
        effectQueue = null;
        noticeQueue = null;
        floatQueue = null;
        tapMarkerX = 0;
        tapMarkerY = 0;
        tapMarkerFrame = 0;
        pvpCountdown = null;
        eventCountdown = null;
        narrowLayout = false;
        showInfoNotice = false;
        lolIcons = null;
        badgeList = null;
        hintCooldown = 0;
        comboSlotSize = 0;
        comboFlashFrames = 0;
        comboIndex = 0;
        comboFrame = 0;
        comboTick = 0;
        comboDone = false;
        hpBoosted = false;
        mpBoosted = false;
        hpFlashColors = null;
        mpFlashColors = null;
        pvpRounds = 0;
        currencyBarWidth = 0;
        currencyIconOffset = 0;
        currencyShowTimer = 0;
        currencySlide = 0;
        spareCounter = 0;
        arrowFrame = 0;
        arrowForward = false;
        teamColors = null;
        hpFlashOffset = 0;
        mpFlashOffset = 0;
        targets = null;
        bannerOffset = 0;
        bannerTimer = 0;
        bannerSpeed = 0;
        bannerHold = 0;
        topBanner = null;
        noticeMid = null;
        noticeBottom = null;
        noticeTop = null;
        infoNotice = null;
        infoNoticeWidth = 0;
        iconTick = 0;
        iconFrame = 0;
        infoNoticeOffset = 0;
        menuIconX = 0;
        menuIconY = 0;
        homeIconX = 0;
        homeIconY = 0;
        emoteIconX = 0;
        emoteIconY = 0;
        emoteEnabled = false;
        menuWobble = null;
        tradeWobble = null;
        mapTitleY = 0;
        mapTitleSpeed = 0;
        mapTitleTimer = 0;
        mapTitleWidth = 0;
        progressValue = 0;
        progressMax = 0;
        badgeWidth = 0;
        lineSpacing = 0;
        mapTitle = null;
        pvpVariant = 0;
        listX = 0;
        listSpeed = 0;
        listTimer = 0;
        chatTargets = null;
        slideTick = 0;
    }
}
