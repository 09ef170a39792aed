/*
 * Draws and drives the in-game heads-up layer: the skill slots and their slide-swap animation, the
 * on-screen direction pad and menu buttons, health-style bars, PvP score boards, scrolling chat
 * banners, popup notices, buff icons, a pull-out rank panel and short arena animations. Almost all
 * state is static; the static initializer fills it through cinitclone and initDefaults, initLayout
 * then positions everything for the current screen and input mode, and clears nulls it all again.
 * Each frame, update reads GameCanvas2's pointer flags, hit-tests the layout arrays and either
 * calls onButton, uses a slot, sends a move or a path, or picks a target through findPlayerAt. The
 * static update methods advance timers, queues and slide counters, and the draw methods render
 * whatever those counters currently hold. A few instance fields (slideTick, counterA, panelPos)
 * link update and drawMain, so both must be called on the same PvpScreen object.
 */
package game17;

public final class PvpScreen {

    /**
     * Index 0 is the pad background and index 1 a sheet of pressed-direction arrows that
     * drawMoveButton cuts pieces from; both are loaded only in the touch branch of initLayout.
     */
    public static Picture[] moveImages;
    /**
     * Three overlay sheets drawn over slots, each cut as 50x50 pieces with the source row picked
     * by highlight*50, so row 0 is the resting look and row 1 the pressed look; index 1 is used
     * for the center slot in screenMode 0 and index 2 over quick slots.
     */
    private static Picture[] fireImages;
    /**
     * Menu button images; for every index but 0 the stored button height is half the image height,
     * so each image holds a resting and a pressed state stacked vertically.
     */
    public static Picture[] otherImages;
    public static Picture[] pvpIcons;
    public static Picture[] pvpBars;
    public static Picture bgLeftImage;
    public static Picture bgRightImage;
    public static Picture iconNormal;
    public static Picture barImage;
    public static Picture infoImage;
    public static Picture iconSpecial;
    private static Picture lolTopImage;
    public static Picture frameImage;
    private static Picture lolBottomImage;
    private static Picture wwBorderImage;
    public static Picture noticeIcon;
    public static Picture warningIcon;
    public static TiledSprite noticeSprite;
    public static TiledSprite badgeSprite;
    /**
     * Centers of the six skill slots, filled by layoutSlots; index 2 is the center slot of the
     * touch arc and the only one drawMain can show as locked.
     */
    public static int[][] slotPositions;
    /**
     * Centers of the six quick slots, drawn and hit-tested only on touch screens.
     */
    private static int[][] extraSlotPositions;
    /**
     * Off-screen positions from which drawSlotsAnim slides slots in: reflected across the right
     * edge for the touch arc and across the bottom edge for the row layouts.
     */
    private static int[][] mirrorSlotPositions;
    private static int[][] movePositions;
    /**
     * Top-left corners of the six touch menu buttons; the index is the code passed to onButton
     * and, plus 100, the pressed-state code in pendingMoveDir.
     */
    public static int[][] buttonPositions;
    /**
     * Width and single-state height of each button, shared by drawMain for the source region and
     * by update for the hit box.
     */
    private static int[][] buttonSizes;
    /**
     * Per-slot slide speed in hundredths of a pixel per tick, written by onButton(2); a slot is
     * drawn at its base plus offset*slideTick/100.
     */
    private static int[][] slotOffsets;
    /**
     * Twelve icon positions used by drawBuffIcons, one per live buff in order; layoutSlots fills
     * all twelve only in the touch layouts.
     */
    private static int[][] rowPositions;
    /**
     * Key codes for the pad's four directions, indexed by the sector number update derives from
     * the pointer angle; drawMain finds the pressed arrow by matching these against
     * pendingMoveDir.
     */
    public int[] directionOrder = {4, 6, 2, 8};
    /**
     * Labels drawn beside keypad slots and the codes stored in pendingMoveDir while a slot is
     * held; they stay below 100, so they never clash with button codes (100 to 106) or quick slot
     * codes (200 and up).
     */
    private static int[] slotPieceIds;
    /**
     * Nine pairs of sprite index and frame that drawLolBoard lays out in three columns of three.
     */
    public static short[][] iconSlots;
    public static int lolCount1;
    public static int lolCount2;
    public static int lolCount3;
    public static int lolCount4;
    public static int moveBaseX;
    public static int moveBaseY;
    /**
     * Code of the control shown pressed: a direction key from directionOrder, a slotPieceIds
     * value, 100 plus a button index, 106 for the message icon, or 200 plus a quick slot index; it
     * only has an effect while moveCooldown is above zero.
     */
    public static int pendingMoveDir;
    public static int moveStep;
    /**
     * Frames left for the pressed highlight; every hold sets it to 3 and update lowers it by one
     * per frame, so the highlight lingers three frames after release.
     */
    public static int moveCooldown;
    /**
     * Start angle of the slot arc in layoutSlots, passed through MathUtil.normalizeAngle; each
     * later slot steps 35 lower.
     */
    private static int pieceRadiusBase;
    /**
     * Radius of the slot arc in pixels: it is multiplied by a MathUtil cosine or sine and divided
     * by 1000, and the quick slot arc uses this plus 40.
     */
    private static int radiusSpeed;
    private static int panelX;
    private static int slotBaseX;
    private static int slotBaseY;
    private static int slotSize;
    private static int panelTop;
    private static int panelLeft;
    private static int panelRowHeight;
    public static int panelWidth;
    private static int centerX;
    private static int bannerY;
    private static int slideX;
    private static int slideY;
    private static int lolBoxX;
    private static int lolBoxY;
    private static int bottomY;
    /**
     * Frames between a ground tap and committing its path: update sets 2 on the tap and copies
     * pathBuffer into the player when it counts down to 1, so taps are ignored until it is back at
     * 0.
     */
    private int counterA;
    /**
     * Zero while the slots rest; onButton(2) sets 1 and drawSlotsAnim raises it each frame until
     * slideDuration, then resets it and flips the slot set.
     */
    private int slideTick;
    private int slideDuration;
    /**
     * Path from findPath waiting for counterA to reach 1; null when there is nothing to commit.
     */
    private short[] pathBuffer;
    private int pathDirection;
    private boolean dragFlag;
    private int dragTimer;
    /**
     * Raised when a target is chosen from the nearby list or by a tap in range, and lowered when a
     * plain move is committed.
     */
    public static boolean panelOpen;
    /**
     * 0 uses the direction pad and arc slots, 1 uses tap-to-move and a row of slots; initLayout
     * forces 0 when touch is off.
     */
    public static byte screenMode;
    /**
     * Arena animation being played: -1 means none, 0 to 4 are the kinds set by startAnim.
     */
    private static byte animType;
    private static byte animCounter;
    public static byte stageFlag;
    /**
     * Set true at the start of each update and cleared when a button takes the tap, which keeps
     * the slot, waypoint and movement handling below from acting on the same release.
     */
    private static boolean touchPending;
    public static ObjectList buffList;
    public static ObjectList popupQueue;
    public static ObjectList bubbleQueue;
    public static ObjectList noticeList;
    private static int effectX;
    private static int effectY;
    private static int effectFrame;
    private int offsetInstance;
    public static CountdownTimer pvpInfoBoard;
    public static CountdownTimer secondBoard;
    private static boolean flagTop;
    public static boolean hasSecondBoard;
    private static TiledSprite[] lolSprites;
    public static Pickup[] rankingList;
    public static int timerCounter;
    public static int cellSize;
    public static int sweepFrames;
    public static int sweepIndex;
    public static int sweepStep;
    private static int sweepTick;
    public static boolean sweepDone;
    /**
     * Recomputed by drawBuffIcons on each call from the sides of live kind-4 buffs; drawInfoBox
     * and drawInfoBar pass them as the shine flag of the two player bars.
     */
    private static boolean hasRedSlot;
    private static boolean hasBlueSlot;
    /**
     * Colors of the four one-pixel-step columns of the moving shine strip; red is used by type-1
     * bars and blue by the rest, with stripX and stripY holding their positions.
     */
    private static int[] redBarColors;
    private static int[] blueBarColors;
    /**
     * Number of score pips per side in drawVersusCards; zero or less hides them.
     */
    public static byte maxPips;
    public static int barWidth;
    public static int barPadding;
    public static int barDelay;
    /**
     * Vertical slide of drawTimerBox, from -25 when tucked away up to 0 when fully shown; barDelay
     * holds it in place.
     */
    private static int barOffset;
    public static int barMode;
    /**
     * Current frame and direction of the bouncing target arrow in drawTargetArrow.
     */
    private static int stripPhase;
    private static boolean stripUp;
    /**
     * Ten rows of fill, background and warning-blink colors for bar types 102, 104 and 106, picked
     * by level/10 in drawPanelBox.
     */
    private static int[][] levelColors;
    private static int stripX;
    private static int stripY;
    private int waypointDelay;
    private int moveTargetX;
    private int moveTargetY;
    private boolean attackIssued;
    public static ObjectList nearbyPlayers;
    /**
     * Largest distance in pixels at which findPlayerAt still accepts a player.
     */
    private int pickRadius;
    /**
     * Popup slide state: popupY is how far the popup has come down, popupTick counts frames since
     * it appeared, popupSpeed is pixels per frame and popupDelay the frame at which it starts
     * leaving.
     */
    private static int popupY;
    private static int popupTick;
    private static int popupSpeed;
    private static int popupDelay;
    /**
     * Popup on screen now; updatePopup pulls the next one from popupQueue whenever this is null.
     */
    public static Popup popupCurrent;
    public static ChatBubble alertBubble;
    public static ChatBubble normalBubble;
    public static ChatBubble worldBubble;
    private static ChatBubble titleBanner;
    private static int titleWidth;
    /**
     * Frame clock of the animated icon in the world banner, kept separate from the rank panel's
     * lastAnimTick and frameIndexB so the two animations do not disturb each other.
     */
    private static int lastTickA;
    private static int frameIndexA;
    /**
     * Extra vertical offset of the title banner; showTitle sets 20 and updateBubbles lowers it by
     * 2, so the text drops into place over ten updates.
     */
    private static int titleOffset;
    public static int buttonX;
    public static int buttonY;
    private static int hintX;
    private static int hintY;
    public static int toggleX;
    public static int toggleY;
    public static boolean toggleOn;
    private static Wobble swayA;
    private static Wobble swayB;
    /**
     * Area-name notice: notifyTick counts while 0 or more and is -1 when idle, notifyY is the box
     * position and notifySpeed its fly-away speed.
     */
    private static int notifyY;
    private static int notifySpeed;
    public static int notifyTick;
    public static int notifyWidth;
    /**
     * Current and maximum of a small bar drawn by drawOverlay; a negative lastRankB hides it.
     */
    public static int lastRankA;
    public static int lastRankB;
    private static int rankWidth;
    private static int rankHeight;
    public static String emptyText;
    public static int typeFlag;
    private static int nearbyListX;
    private static int nearbyListSpeed;
    /**
     * Frames the nearby-player list stays in: findPlayerAt sets 80, updateNearbyList lowers it
     * each frame, update only accepts taps on the list while it is positive and drawNearbyList
     * keeps drawing it until it falls to -5.
     */
    public static int hudTimer;
    public static ObjectList rankListLoaded;
    /**
     * Horizontal offset of the rank panel, 75 when tucked off the right edge and 0 when fully
     * shown; panelStep is the signed 5-pixel step and panelMoving is true while it slides.
     */
    private byte panelPos;
    private byte panelStep;
    private boolean panelMoving;
    /**
     * Frame clock of the animated icons in drawRankEntries.
     */
    private int lastAnimTick;
    private int frameIndexB;
    private static int animTicks;

    static {
        Static.regClass(16);
        // Fills every static field as soon as the class is loaded, so the static draw and update
        // methods have their arrays and queues before initLayout runs.
        cinitclone();
    }

    /**
     * Allocates the layout arrays and resets counters, queues and colors; the position arrays stay
     * all zero until initLayout fills them, so anything drawn before that lands at the screen
     * origin.
     */
    public static void initDefaults() {
        slotPositions = new int[6][2];
        extraSlotPositions = new int[6][2];
        mirrorSlotPositions = new int[6][2];
        movePositions = new int[4][2];
        buttonPositions = new int[6][2];
        buttonSizes = new int[6][2];
        slotOffsets = new int[6][2];
        rowPositions = new int[12][2];
        slotPieceIds = (new int[] {
            1, 3, 5, 7, 9, 0
        });
        iconSlots = (new short[][] {
            new short[] {
                1, 1
            }, new short[] {
                3, 1
            }, new short[] {
                1, 1
            }, new short[] {
                5, 1
            }, new short[] {
                0, 1
            }, new short[] {
                5, 1
            }, new short[] {
                2, 1
            }, new short[] {
                4, 1
            }, new short[] {
                2, 1
            }
        });
        moveStep = 30;
        moveCooldown = 0;
        pieceRadiusBase = 285;
        radiusSpeed = 50;
        slotSize = 28;
        panelTop = 50;
        // Starts in the tap-to-move layout; initLayout lowers it to 0 on devices without touch.
        screenMode = 1;
        // -1 keeps drawOverlay and updateTimers from playing an arena animation until startAnim is
        // called.
        animType = -1;
        touchPending = true;
        buffList = new ObjectList((byte) 0);
        popupQueue = new ObjectList((byte) 0);
        bubbleQueue = new ObjectList((byte) 0);
        noticeList = new ObjectList((byte) 0);
        pvpInfoBoard = new CountdownTimer();
        secondBoard = new CountdownTimer();
        flagTop = false;
        hasSecondBoard = true;
        short lolTile[][] = {
            {
                227
            }, {
                228, 229
            }, {
                230, 231
            }, {
                232, 234
            }, {
                235, 236
            }, {
                237, 238
            }, {
                239, 240
            }, {
                241
            }, {
                242
            }, {
                243, 244
            }
        };
        String title[] = {
            "Cau su", "L\u1eeda", "B\u0103ng", "Kh\u00f3i", "C\u00e1t", "S\u00e9t", "Nham th\u1ea1ch", "Chim \u01b0ng", "B\u00e1o \u0111\u00f3m", "Ch\u1ea5n thi\u00ean"
        };

        timerCounter = 0;
        cellSize = 17;
        // The sweep bar starts in its steady phase with no highlighted cell, and nothing is drawn
        // until Player2.savedSlots is set.
        sweepIndex = -1;
        sweepDone = true;
        hasRedSlot = false;
        hasBlueSlot = false;
        redBarColors = (new int[] {
            -1365437, -1161637, -104071, -1365437
        });
        blueBarColors = (new int[] {
            -13983020, -13649947, -9712641, -13983020
        });
        // A negative count keeps drawVersusCards from drawing any pips until a real count is
        // stored.
        maxPips = -1;
        barWidth = 145;
        barPadding = 5;
        barDelay = 0;
        stripPhase = 0;
        stripUp = true;
        levelColors = (new int[][] {
            {
                -3145696, -11523546, -3107426
            }, {
                -9591036, -14338047, -4269175
            }, {
                -4979594, -11468235, -3172933
            }, {
                -2131196, -11194622, -2307921
            }, {
                -9466447, -16636335, -5192226
            }, {
                -16559697, -16627423, -6175055
            }, {
                -2051582, -11187943, -2305104
            }, {
                -16469814, -16626343, -5386284
            }, {
                -4258801, -11730426, -3166287
            }, {
                -13105720, -15465912, -5595443
            }
        });
        stripX = 0;
        stripY = 0;
        nearbyPlayers = new ObjectList((byte) 0);
        popupY = 0;
        popupTick = 0;
        popupSpeed = 6;
        popupDelay = 100;
        popupCurrent = null;
        alertBubble = null;
        normalBubble = null;
        worldBubble = null;
        // Created once here and reused: showTitle only swaps its text and font, and drawBubbles
        // and updateBubbles dereference it without a null check.
        titleBanner = new ChatBubble("", (byte) 10);
        titleWidth = 0;
        lastTickA = 0;
        frameIndexA = 0;
        titleOffset = 0;
        toggleOn = true;
        swayA = new Wobble();
        swayB = new Wobble();
        notifyY = 0;
        notifySpeed = 0;
        // A negative maximum keeps drawOverlay from drawing the small bar until lastRankB is given
        // a real value.
        lastRankA = -1;
        lastRankB = -1;
        rankWidth = 60;
        rankHeight = 20;
        emptyText = "";
        typeFlag = 0;
        hudTimer = 0;
        rankListLoaded = new ObjectList((byte) 0);
        animTicks = 0;
    }

    public static void cinitclone() {
        Loader.addValue(15);
        initDefaults();
    }

    /**
     * Sets the per-instance defaults; panelPos 75 starts the rank panel hidden off the right edge,
     * and pickRadius 40 bounds findPlayerAt.
     */
    public PvpScreen() {
        int[] slotOrder = {
            2, 0, 3, 1
        };
        pathDirection = 0;
        offsetInstance = 0;
        waypointDelay = 0;
        attackIssued = false;
        short slotIconIds[] = {
            -1, 687, 688, 689, 690
        };
        String slotIconTexts[] = {
            "causu 1", "l\u1eeda 1", "l\u1eeda 2", "b\u0103ng 1", "b\u0103ng 2",
            "kh\u00f3i 1", "kh\u00f3i 2", "c\u00e1t 1", "c\u00e1t 2", "s\u00e9t 1", "s\u00e9t 2",
            "nham 1", "nham 2", "chim 1", "b\u00e1o 1", "ch\u1ea5n thi\u00ean 1",
            "ch\u1ea5n thi\u00ean 2", "dao 1", "dao 2", "s\u00e1p 2", "s\u00e1p 1", "kilo 1"
        };
        pickRadius = 40;
        panelPos = 75;
        lastAnimTick = 0;
        frameIndexB = 0;
    }

    /**
     * Places every HUD element for the current screen size, input mode and flags and, on touch
     * screens, loads the pad, slot and button images; initLayout must run before drawMain or
     * update, since they read the arrays it fills, and it must run again whenever screenMode or
     * the screen size changes.
     */
    public final void initLayout() {
        if (!GameCanvas2.touchEnabled) {
            screenMode = 0;
        }
        slideDuration = 5;
        // drawTargetInfo draws the target panel two pixels left of this.
        panelX = TouchGameCanvas.screenWidth - 56;
        panelRowHeight = 20;
        buttonX = 38;
        toggleX = TouchGameCanvas.screenWidth - 29;
        toggleY = TouchGameCanvas.screenHeight - 170;
        if (!GameCanvas2.touchEnabled) {
            buttonX = 35;
        }
        buttonY = 50;
        panelWidth = 120;
        // Panel width is 120, or 140 on screens wider than 330, then capped to fit between the
        // button columns and floored at 100; for a 240-wide screen the cap is 240-(76+40)=124 and
        // 120 stays, while on a 176-wide screen the cap of 60 is overruled by the floor of 100.
        if (TouchGameCanvas.screenWidth > 330) {
            panelWidth = 140;
        }
        int maxWidth = TouchGameCanvas.screenWidth - ((buttonX << 1) + 40);
        if (panelWidth > maxWidth) {
            panelWidth = maxWidth;
        }
        if (panelWidth < 100) {
            panelWidth = 100;
        }
        if (!GameCanvas2.touchEnabled) {
            hintX = 5;
            hintY = 50;
        }

        // On a 240-wide screen the centered panel would start at 120-60=60, below 92, so it moves
        // to x 117 and y 48 and flagTop makes drawBubbles right-align the title banner.
        if (TouchGameCanvas.screenWidth >= 320) {
            panelTop = 3;
            panelLeft = TouchGameCanvas.centerX - panelWidth / 2;
        } else {
            panelLeft = TouchGameCanvas.centerX - panelWidth / 2;
            panelTop = 3;
            // too narrow for a centered panel: move it to the right edge, below the top row
            if (panelLeft < 92) {
                panelTop = 48;
                panelLeft = TouchGameCanvas.screenWidth - panelWidth - 3;
                flagTop = true;
            }
        }
        // In compact mode the top row and panel rise 10 pixels; layoutBoardTop later sets buttonY
        // again from scrollOffset and repeats the same 10-pixel lift.
        if (GameCanvas2.compactHud) {
            offsetInstance = 10;
        }
        buttonY -= offsetInstance;
        panelTop -= offsetInstance;

        bottomY = TouchGameCanvas.screenHeight - 50;

        // The pad, slot overlays, buttons and quick menu exist only on touch screens, and slots
        // grow from 28 to 32 pixels there.
        if (GameCanvas2.touchEnabled) {
            slotSize = 32;
            moveBaseX = 55;
            moveBaseY = TouchGameCanvas.screenHeight - 55;
            moveImages = new Picture[2];
            for (int i = 0; i < moveImages.length; i++) {
                moveImages[i] = Picture.loadFromResource("/point/move_" + i + ".png");
            }

            // Each pad arrow sits moveStep away from the pad center: with moveStep 30, index 0 is
            // 30 left, 1 is 30 right, 2 is 30 up and 3 is 30 down.
            for (int i = 0; i < movePositions.length; i++) {
                movePositions[i][0] = moveBaseX + (i < 2 ? -moveStep + (moveStep << 1)
                        * (i % 2) : 0);
                movePositions[i][1] = moveBaseY + (i > 1 ? -moveStep + (moveStep << 1)
                        * (i % 2) : 0);
            }

            fireImages = new Picture[3];
            for (int i = 0; i < fireImages.length; i++) {
                fireImages[i] = Picture.loadFromResource("/point/fire_" + i + ".png");
            }

            // Default button corners; layoutLol then moves the heights of buttons 2 and 3 for the
            // current screenMode, setupButtons shifts the x of buttons 0, 4 and 5, and
            // layoutBoardTop adds scrollOffset to buttons 0, 1 and 5.
            buttonPositions[0][0] = 3;
            buttonPositions[0][1] = 3;

            buttonPositions[1][0] = 4;
            buttonPositions[1][1] = 46;

            buttonPositions[2][0] = TouchGameCanvas.screenWidth - 30;
            buttonPositions[2][1] = TouchGameCanvas.screenHeight - 30;

            buttonPositions[3][0] = TouchGameCanvas.screenWidth - 30;
            buttonPositions[3][1] = TouchGameCanvas.screenHeight - 145;

            buttonPositions[4][0] = -2;
            buttonPositions[4][1] = TouchGameCanvas.screenHeight / 2 - 20;

            buttonPositions[5][0] = 66;
            buttonPositions[5][1] = 45;
            layoutLol();
            setupButtons();

            otherImages = new Picture[6];
            for (int i = 0; i < otherImages.length; i++) {
                otherImages[i] = Picture.loadFromResource(new StringBuffer("/point/other_").append(i).append(".png").toString());
                // Button 0 gets a fixed 92x45 tap area instead of its image size, and drawMain
                // never draws it, so it acts as an invisible hot spot in the top-left corner.
                if (i == 0) {
                    buttonSizes[i][0] = 92;
                    buttonSizes[i][1] = 45;
                } else {
                    buttonSizes[i][0] = Picture.getScaledWidth(otherImages[i].image);
                    buttonSizes[i][1] = Picture.getScaledHeight(otherImages[i].image) / 2;
                }
            }

            // Sixteen quick-menu icon sheets, each cut into 30x30 tiles.
            QuickMenu.icons = new TiledSprite[16];
            for (int i = 0; i < QuickMenu.icons.length; i++) {
                QuickMenu.icons[i] = new TiledSprite(
                        Picture.loadFromResource(new StringBuffer("/point/quick_").append(i).append(".png").toString()), 30, 30);
            }

            QuickMenu.background = Picture.loadFromResource("/point/nenmenu.png");
            QuickMenu.arrow = Picture.loadFromResource("/point/tamgiac.png");
        }

        // layoutSlots must come after screenMode and slotSize are settled above, and
        // layoutBoardTop comes last so its scrollOffset-based heights override the fixed ones set
        // earlier.
        layoutBoard();

        layoutSlots();

        layoutBoardTop();
    }

    /**
     * Puts the x positions of buttons 0, 4, 5 and of the message icon back to their defaults and
     * then shifts them right when GameCanvas2.taiThoEnabled is set; since it resets first, calling
     * it again after the flag changes gives the same result as a fresh layout.
     */
    public static void setupButtons() {
        buttonPositions[4][0] = -2;
        buttonPositions[0][0] = 3;
        buttonPositions[5][0] = 66;
        buttonX = 38;
        if (GameCanvas2.taiThoEnabled) {
            buttonPositions[4][0] = 30;
            buttonPositions[0][0] = 8;
            buttonPositions[5][0] = 71;
            buttonX = 43;
        }
    }

    /**
     * Places the centre of the board drawn by drawLolBoard: below the top edge and centered, or at
     * the right side and lower on screens narrower than 280.
     */
    public static void layoutBoard() {
        lolBoxX = TouchGameCanvas.centerX;
        lolBoxY = 34 + GameScreen.scrollOffset;

        if (TouchGameCanvas.screenWidth < 280) {
            lolBoxX = TouchGameCanvas.screenWidth - 52;
            lolBoxY = 72 + GameScreen.scrollOffset;
        }
    }

    /**
     * The stored heights are absolute, so this must be called again whenever
     * GameScreen.scrollOffset changes, or the top row of buttons and the message icon stay at the
     * old offset.
     */
    public static void layoutBoardTop() {
        buttonPositions[0][1] = 3 + GameScreen.scrollOffset;
        buttonPositions[1][1] = 46 + GameScreen.scrollOffset;
        buttonPositions[5][1] = 45 + GameScreen.scrollOffset;
        buttonY = 50 + GameScreen.scrollOffset;
        if (GameCanvas2.compactHud) {
            buttonY -= 10;
        }
    }

    /**
     * Draws the per-frame touch and slot HUD; on a touch screen with ranks loaded and the rank
     * panel pulled out, only the rank entries are drawn and every other element is skipped for
     * that frame.
     */
    public final void drawMain(GraphicsWrapper g) {
        if (GameCanvas2.touchEnabled && panelPos < 75 && rankListLoaded != null && rankListLoaded.size() > 0) {
            drawRankEntries(g);
            return;
        }
        if (GameScreen.gameState != null && GameScreen.gameState.state != 4) {
            // The pad base is drawn first, then only the arrow whose direction code matches
            // pendingMoveDir while the highlight lasts.
            if (GameCanvas2.touchEnabled && screenMode == 0) {
                g.drawImage(moveImages[0], moveBaseX, moveBaseY, 3);
                for (int i = 0; i < 4; i++) {
                    if (moveCooldown > 0 && directionOrder[i] == pendingMoveDir) {
                        drawMoveButton(g, i);
                    }
                }
            }
            timerCounter = 90;
            if (GameCanvas2.minimap.isVisible() && timerCounter <= 0 && !Player2.paused) {
                if (screenMode == 0 && GameCanvas2.touchEnabled && GameScreen.targetPlayer != null) {
                    if (PanelRenderer.tradeIcon == null) {
                        PanelRenderer.tradeIcon = Picture.loadFromResource("/interface/icontrade.png");
                    } else {
                        g.drawImage(PanelRenderer.tradeIcon, slotPositions[2][0], slotPositions[2][1], 3);
                    }
                }
            } else {
                if (timerCounter > 0) {
                    timerCounter--;
                }
                // Slots and quick slots are hidden while GameScreen.flashTimer is positive.
                if (GameScreen.flashTimer <= 0) {
                    for (int i = 0; i < slotPositions.length; i++) {
                        // During a swap each slot moves outward by offset*slideTick/100: with a
                        // 320-wide screen, a slot at x 285 and slideDuration 5, the offset is
                        // (320-285)*200/5=1400, so at tick 2 the slot is drawn at 285+28=313.
                        int x = slotPositions[i][0] + slotOffsets[i][0] * slideTick / 100;
                        int y = slotPositions[i][1] + slotOffsets[i][1] * slideTick / 100;

                        // The keypad number labels appear only while the slots are at rest, so
                        // they do not trail a sliding slot.
                        if (slideTick == 0 && !GameCanvas2.touchEnabled) {
                            Fonts.fontSmall.drawString(g, new StringBuffer().append(slotPieceIds[i]).toString(),
                                    slotPositions[i][0] - slotSize / 2 + 9, slotPositions[i][1], 0);
                        }

                        Slot slot = Player2.slots[Player2.slotSet][i];
                        boolean lastOne = false;
                        // The center slot is drawn as locked while the minimap is open or the
                        // current target cannot be attacked.
                        if (i == 2 && (GameCanvas2.minimap.isVisible()
                                || !GameScreen.gameState.canTarget(GameScreen.targetPlayer))) {
                            lastOne = true;
                        }

                        if (Player2.paused) {
                            g.drawImage(PanelRenderer.slotFrame, x, y, 3);
                        } else if (GameCanvas2.touchEnabled) {
                            int moveHighlight = 0;
                            if (moveCooldown > 0 && pendingMoveDir == slotPieceIds[i]) {
                                moveHighlight = 1;
                            }
                            drawSlotPiece(g, slot, x, y, lastOne);
                            // The overlay frame is drawn only on empty slots, spells with no count
                            // left, or the locked center slot; slots holding something show just
                            // their piece and badge.
                            if (slot.spell == null || slot.spell.count == 0 || lastOne) {
                                if (i == 2 && screenMode == 0) {
                                    g.drawRegion(fireImages[1], 0, moveHighlight * 50, 50, 50, 0, x, y, 3);
                                } else {
                                    g.drawRegion(fireImages[0], 0, moveHighlight * 50, 50, 50, 0, x, y, 3);
                                }
                            }
                        } else {
                            drawSlotPiece(g, slot, x, y, lastOne);
                            g.drawImage(PanelRenderer.slotFrame, x, y, 3);
                        }
                    }
                    // Quick slots appear only on touch screens with names shown and the minimap
                    // closed, which matches the conditions update checks before accepting taps on
                    // them.
                    if (!GameCanvas2.minimap.isVisible() && GameCanvas2.touchEnabled && GameScreen.showNames) {
                        for (int i = 0; i < extraSlotPositions.length; i++) {
                            int x = extraSlotPositions[i][0];
                            int y = extraSlotPositions[i][1];

                            if (GameCanvas2.touchEnabled) {
                                int pieceOffset = 0;
                                if (moveCooldown > 0 && pendingMoveDir == i + 200) {
                                    pieceOffset = 1;
                                }
                                Slot quickSlot;
                                if ((quickSlot = Player2.quickSlots[i]) != null) {
                                    drawSlotPiece(g, quickSlot, x, y, false);
                                    g.drawRegion(fireImages[2], 0, pieceOffset * 50, 50, 50, 0, x, y, 3);
                                }
                            }
                        }
                    }
                }
                // The sweep bar is drawn while saved slots exist; drawSweepBar itself sets
                // Player2.savedSlots to null when its blinking phase ends, which stops these
                // calls.
                if (Player2.savedSlots != null && Player2.savedSlots.length > 0 && !Player2.paused
                        && !GameCanvas2.minimap.isVisible()) {
                    drawSweepBar(g);
                }
            }
        }

        if (GameCanvas2.touchEnabled) {
            for (int i = 0; i < buttonPositions.length; i++) {
                // Button 0 is never drawn, button 2 follows the same minimap rule as the hit test
                // in update, and button 5 needs a companion.
                if (i != 0 && (i != 2 || !GameCanvas2.minimap.isVisible() || timerCounter > 0)
                        && (i != 5 || GameScreen.gameState.companion != null)) {
                    int btnOffset = 0;
                    if (moveCooldown > 0 && pendingMoveDir == i + 100) {
                        btnOffset = 1;
                    }
                    // the fight button is hidden while in state 4
                    if (GameScreen.gameState.state != 4 || i != 2) {
                        int x = buttonPositions[i][0];
                        int y = buttonPositions[i][1];
                        // While ListMenu.selectionChanged is set, button 5 bobs with swayB and its
                        // marker flashes for 5 of every 10 frames.
                        if (i == 5 && ListMenu.selectionChanged) {
                            g.drawRegion(otherImages[i], 0, btnOffset * buttonSizes[i][1], buttonSizes[i][0], buttonSizes[i][1], 0, x, y + swayB.offset, 0);
                            if (GameCanvas2.frameCounter % 10 < 5) {
                                g.drawImage(ActionPanel.markerImage, x, y + 3 + swayB.offset, 0);
                            }
                        } else {
                            g.drawRegion(otherImages[i], 0, btnOffset * buttonSizes[i][1], buttonSizes[i][0], buttonSizes[i][1], 0, x, y, 0);
                        }
                    }
                }
            }
        }
        if (GameCanvas2.currentScreen == GameCanvas2.gameScreen) {
            drawBuffIcons(g);
            // Keypad devices draw the rank entries here, since the early return at the top of this
            // method applies only to touch screens.
            if (!GameCanvas2.touchEnabled) {
                drawRankEntries(g);
            }
        }

        // Drawn last, so the slots coming in cover the ones sliding out.
        if (slideTick > 0) {
            drawSlotsAnim(g);
        }
    }

    /**
     * Draws the pickups in rankingList with their counts and stops at the first null entry, so the
     * array may be only partly filled; with GameScreen.showTitle they form a row 28 pixels apart
     * under the button row, otherwise a column 12 pixels apart near x 102 to 115.
     */
    public static void drawRankList(GraphicsWrapper g) {
        if (rankingList == null) {
            return;
        }
        int y = 9 + GameScreen.scrollOffset;
        if (GameScreen.showTitle) {
            int rowY = buttonY + 22 + GameScreen.scrollOffset;
            for (int i = 0; i < rankingList.length; i++) {
                if (rankingList[i] == null) {
                    return;
                }
                g.drawImage(PanelRenderer.rankIconBg, 22 + i * 28, rowY, 3);
                rankingList[i].drawWithDefaultKind(g, 12 + i * 28, rowY, 11, 0);
                PanelRenderer.drawOutlinedText(g, new StringBuffer().append(rankingList[i].count).toString(), 25 + i * 28, rowY - 5, 2, (int) rankingList[i].colorIndex);
            }
            return;
        }
        for (int i = 0; i < rankingList.length; i++) {
            if (rankingList[i] == null) {
                return;
            }
            g.drawImage(PanelRenderer.rankIconBg, 112, y + 12 * i, 3);
            rankingList[i].drawWithDefaultKind(g, 102, y + 12 * i, 11, 0);
            PanelRenderer.drawOutlinedText(g, new StringBuffer().append(rankingList[i].count).toString(), 115, y + 12 * i - 5, 2, (int) rankingList[i].colorIndex);
        }
    }

    /**
     * Cuts one arrow out of moveImages[1]: left and right arrows are 38x34 pieces at source y 34
     * (x 0 and 63), up and down arrows 34x38 pieces at source x 34 (y 0 and 63); a direction
     * outside 0 to 3 draws nothing.
     */
    public static void drawMoveButton(GraphicsWrapper g, int direction) {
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
     * Draws two bars, a frame and a level for every player on side 1 (left column) or side 2
     * (right column, bars mirrored), one row per 30 pixels; for row 2 the base is 75, so bar A is
     * at y 67 and bar B at 78.
     */
    public static void drawPlayerRows(GraphicsWrapper g) {
        int k = TouchGameCanvas.screenWidth - 20;
        for (int i = 0; i < GameScreen.players.size(); i++) {
            Player3 player;
            if ((player = (Player3) GameScreen.players.elementAt(i)).side == 1) {
                drawPanelBox(g, (byte) 1, player.curA, player.maxA, 27, 15 + player.row * 30 - 8, 0, 9, 66, 0, false, player.previewA, false, 0);
                drawPanelBox(g, (byte) 2, player.curB, player.maxB, 27, 15 + player.row * 30 + 11 - 8, 0, 9, 66, 0, false, 0, false, 0);
                // The border sheet is loaded on first use, and the frame that loads it skips the
                // border, so it appears from the next frame.
                if (PanelRenderer.borderSprite == null) {
                    PanelRenderer.borderSprite = new TiledSprite(Picture.loadFromResource("/interface/border.png"), 26, 26);
                } else {
                    PanelRenderer.borderSprite.draw(0, 18, 15 + player.row * 30 + 2, 0, 3, g);
                }
                player.drawLevelTag(g, 18, 15 + player.row * 30 - 2, 2);
                Fonts.fontBold.drawString(g, new StringBuffer().append(player.level).toString(), 26, 15 + player.row * 30 + 2, 2);
            } else if (player.side == 2) {
                drawPanelBox(g, (byte) 1, player.curA, player.maxA, k - 7 - 66, 15 + player.row * 30 - 8, 0, 9, 66, 0, true, player.previewA, false, 0);
                drawPanelBox(g, (byte) 2, player.curB, player.maxB, k - 7 - 66, 15 + player.row * 30 + 11 - 8, 0, 9, 66, 0, true, 0, false, 0);
                if (PanelRenderer.borderSprite == null) {
                    PanelRenderer.borderSprite = new TiledSprite(Picture.loadFromResource("/interface/border.png"), 26, 26);
                } else {
                    PanelRenderer.borderSprite.draw(0, k + 2, 15 + player.row * 30 + 2, 0, 3, g);
                }
                player.drawLevelTag(g, k + 2, 15 + player.row * 30 - 2, 0);
                Fonts.fontBold.drawString(g, new StringBuffer().append(player.level).toString(), k - 6, 15 + player.row * 30 + 2, 2);
            }
        }
    }

    /**
     * Draws the saved-slot strip in three phases chosen by the shared sweep fields: a blinking
     * clear-out while sweepDone is false, a reveal while sweepFrames is positive, and otherwise a
     * steady display marking progress up to Player2.targetId.
     */
    private static void drawSweepBar(GraphicsWrapper g) {
        short slots[] = Player2.savedSlots;
        int count = slots.length;
        int cellWidth = cellSize;
        int barY = bannerY;
        // When PvP is active the strip moves down one cell height, below the bar drawn there.
        if (isPvpActive()) {
            barY += cellSize;
        }
        // blinking phase before the bar is cleared
        if (!sweepDone) {
            for (int i = 0; i < count; i++) {
                // Centers count cells on centerX: for 3 cells of 17 pixels the centers are -17, 0
                // and +17; for 4 cells they are -26, -9, +8 and +25.
                int cellX = centerX + i * cellWidth
                        - count / 2 * cellWidth - count % 2 * cellWidth / 2 + cellWidth / 2;
                // Despite its name this is the source x in sweepCells: 0 picks the left cap for
                // the first cell, cellSize the middle piece and twice cellSize the right cap for
                // the last cell.
                int frameWidth = cellSize;
                if (i == 0) {
                    frameWidth = 0;
                } else if (i == count - 1) {
                    frameWidth = cellSize << 1;
                }
                g.drawRegion(PanelRenderer.sweepCells, frameWidth, 0, cellSize, cellSize, 0, cellX - cellSize / 2, barY - cellSize / 2, 0);
                if (i <= sweepIndex && sweepTick % 4 < 2) {
                    g.setColor(-1891261);
                    g.fillRect(cellX - cellSize / 2 + 2, barY - cellSize / 2 + 2, cellSize - 4, cellSize - 4);
                }
            }
            // sweepIndex climbs one cell per frame, so the flash spreads left to right; with 4
            // cells the reset runs at tick 10, and it also clears the saved slots and targetId, so
            // drawMain stops calling this.
            sweepTick++;
            if (sweepIndex < count) {
                sweepIndex++;
            }
            if (sweepTick >= count + 6) {
                sweepTick = 0;
                sweepIndex = -1;
                sweepDone = true;
                Player2.savedSlots = null;
                Player2.targetId = -1;
            }
            return;
        }
        // reveal phase
        if (sweepFrames > 0) {
            // The reveal also ends when sweepFrames runs out, so sweepFrames must be at least
            // count+1 for every cell to show; the cell at sweepIndex is filled solid and cells
            // before it already show their icons.
            sweepFrames--;
            for (int idx = 0; idx < count; idx++) {
                int cellX = centerX + idx * cellWidth
                        - count / 2 * cellWidth - count % 2 * cellWidth / 2 + cellWidth / 2;
                int frameWidth = cellSize;
                if (idx == 0) {
                    frameWidth = 0;
                } else if (idx == count - 1) {
                    frameWidth = cellSize << 1;
                }
                g.drawRegion(PanelRenderer.sweepCells, frameWidth, 0, cellSize, cellSize, 0, cellX - cellSize / 2, barY - cellSize / 2, 0);
                if (idx == sweepIndex) {
                    g.setColor(-1);
                    g.fillRect(cellX - cellSize / 2, barY - cellSize / 2, cellSize, cellSize);
                }
                if (idx < sweepIndex) {
                    ItemIcon.draw(g, cellX, barY, slots[idx], (byte) 0);
                }
            }
            if (++sweepIndex > count) {
                sweepFrames = 0;
                sweepIndex = -1;
            }
            return;
        }
        // Cells up to targetId get a cover, the next cell gets an arrow, and a cell picked by
        // sweepIndex plays sweepFlash, each of its 4 frames shown for 2 calls, before sweepIndex
        // returns to -1.
        for (int idx = 0; idx < count; idx++) {
            int cellX = centerX + idx * cellWidth
                    - count / 2 * cellWidth - count % 2 * cellWidth / 2 + cellWidth / 2;
            int frameWidth = cellSize;
            if (idx == 0) {
                frameWidth = 0;
            } else if (idx == count - 1) {
                frameWidth = cellSize << 1;
            }
            g.drawRegion(PanelRenderer.sweepCells, frameWidth, 0, cellSize, cellSize, 0, cellX - cellSize / 2, barY - cellSize / 2, 0);
            if (idx == sweepIndex) {
                PanelRenderer.sweepFlash.draw(sweepStep / 2, cellX, barY, 0, 3, g);
                sweepStep++;
                if (sweepStep / 2 >= 4) {
                    sweepIndex = -1;
                    sweepStep = 0;
                }
            } else {
                ItemIcon.draw(g, cellX, barY, slots[idx], (byte) 0);
                if (idx <= Player2.targetId) {
                    g.drawRegion(PanelRenderer.sweepCover, 0, 0, cellSize, cellSize, 0, cellX - cellSize / 2, barY - cellSize / 2, 0);
                }
                if (idx == Player2.targetId + 1) {
                    g.drawImage(PanelRenderer.sweepArrow, cellX, barY, 3);
                }
            }
        }
    }

    /**
     * Draws the slot copies coming in from mirrorSlotPositions during a swap and advances
     * slideTick; since onButton sets the speed from twice the distance to the edge over
     * slideDuration ticks, these copies move toward the rest positions.
     */
    private void drawSlotsAnim(GraphicsWrapper g) {
        for (int i = 0; i < slotPositions.length; i++) {
            // With the mirror at 2*320-285=355 and an offset of 1400, tick 1 draws the slot at 341
            // and tick 4 at 299.
            int slotX = mirrorSlotPositions[i][0] - slotOffsets[i][0] * slideTick / 100;
            int slotY = mirrorSlotPositions[i][1] - slotOffsets[i][1] * slideTick / 100;

            Slot slot = Player2.slots[Player2.slotSet][i];
            if (GameCanvas2.touchEnabled) {
                int pieceOffset = 0;
                if (moveCooldown > 0 && pendingMoveDir == slotPieceIds[i]) {
                    pieceOffset = 1;
                }
                drawSlotPiece(g, slot, slotX, slotY, false);
                if (slot.spell == null || slot.spell.count == 0) {
                    if (i == 2 && screenMode == 0) {
                        g.drawRegion(fireImages[1], 0, pieceOffset * 50, 50, 50, 0, slotX, slotY, 3);
                    } else {
                        g.drawRegion(fireImages[0], 0, pieceOffset * 50, 50, 50, 0, slotX, slotY, 3);
                    }
                }
            } else {
                drawSlotPiece(g, slot, slotX, slotY, false);
                g.drawImage(PanelRenderer.slotFrame, slotX, slotY, 3);
            }
        }
        // slideTick resets at slideDuration, so the last frame drawn is slideDuration-1 and
        // Player2.slotSet flips between 0 and 1 in that same call.
        slideTick++;
        if (slideTick >= slideDuration) {
            slideTick = 0;
            Player2.slotSet = (byte) (Player2.slotSet == 0 ? 1 : 0);
        }
    }

    /**
     * Draws one slot's content: a locked slot shows only the lock sprite bobbing 0 to 2 pixels on
     * frameCounter/5%3; otherwise the spell stack or the item, then the countdown badge keyed by
     * spell kind, item templateId, or -1 for an empty slot. slot must not be null, since its
     * fields are read directly.
     */
    private static void drawSlotPiece(GraphicsWrapper g, Slot slot, int x, int y, boolean disabled) {
        if (disabled) {
            PanelRenderer.lockSprite.draw(2, x, y - 2 + GameCanvas2.frameCounter / 5 % 3, 0, 3, g);
            return;
        }
        if (slot.spell != null) {
            slot.spell.drawStack(g, x, y, slot.spell.count);
        } else if (slot.item != null) {
            slot.item.drawWithDefaultKind(g, x, y, 20, 0);
        }
        CountdownBadge.getBadge(slot.spell != null ? (int) slot.spell.kind : slot.item != null ? (int) slot.item.templateId : -1).draw(g, x - 10, y - 10, 20);
    }

    /**
     * Draws the player's own panel: a background chosen by map type and graphics level, the normal
     * or level-100 icon, bars for A and B, a level-plus-percent line and a thin experience bar.
     * With drawIcon false there is no background or icon, everything shifts 19 pixels left and the
     * bars start at y itself.
     */
    public static void drawInfoBox(GraphicsWrapper g, int x, int y, boolean drawIcon, Fonts font) {
        if (GameCanvas2.taiThoEnabled) {
            x += 5;
        }
        Picture icon;
        if (GameScreen.gameState.level == 100) {
            icon = iconSpecial;
        } else {
            icon = iconNormal;
        }
        if (drawIcon) {
            if (GameCanvas2.currentScreen == GameCanvas2.gameScreen && TileMap.mapType == 7) {
                if (infoImage == null) {
                    infoImage = Effect2.loadImage("/infonew.png");
                }
                g.drawImage(infoImage, x, y, 0);
            } else if (!GameCanvas2.lowGraphic) {
                g.drawImage(bgLeftImage, x, y, 0);
                g.drawImage(bgRightImage, x + 3, y + 20, 0);
                g.drawRegion(bgRightImage, 0, 0, 23, 23, 3, x + 66, y + 2, 0);
            } else {
                g.setColor(-530490);
                g.fillRect(x + 2, y, 88, 45);
            }

            g.drawImage(icon, x + 7, y + 7, 0);
            y += 7;
        } else {
            x -= 19;
        }
        int startX = x;
        int barY = y;

        drawPanelBox(g, (byte) 1, GameScreen.gameState.curA, GameScreen.gameState.maxA, startX + 18, barY, 0, 9, 66, 0, false, GameScreen.gameState.previewA, hasRedSlot, GameScreen.gameState.previewB);
        barY += 11;
        drawPanelBox(g, (byte) 2, GameScreen.gameState.curB, GameScreen.gameState.maxB, startX + 18, barY, 0, 9, 66, 0, false, 0, hasBlueSlot, 0);
        barY += 8;
        int expWidth;
        // rate is in tenths of a percent: 537 prints as level + 53,7% and fills 53*65/100=34 of
        // the 65 pixels; level 100 uses evolvedLevel and evoRate in the same way.
        if (GameScreen.gameState.level == 100) {
            font.drawString(g, new StringBuffer().append(GameScreen.gameState.evolvedLevel).append(" + ").append(GameScreen.gameState.evoRate / 10).append(",").append(GameScreen.gameState.evoRate % 10).append("%").toString(), startX + 20, barY, 0);
            barY += 10;
            expWidth = GameScreen.gameState.evoRate / 10 * 65 / 100;
        } else {
            font.drawString(g, new StringBuffer().append(GameScreen.gameState.level).append(" + ").append(GameScreen.gameState.rate / 10).append(",").append(GameScreen.gameState.rate % 10).append("%").toString(), startX + 20, barY, 0);
            barY += 10;
            expWidth = GameScreen.gameState.rate / 10 * 65 / 100;
        }
        if (expWidth > 65) {
            expWidth = 65;
        }
        g.setColor(-15519213);
        g.fillRect(startX + 18, barY, 65, 2);
        if (expWidth > 0) {
            g.setColor(-13263058);
            g.fillRect(startX + 18, barY, expWidth, 2);
        }
        // Four marks split the 65-pixel bar into fifths, 13 pixels apart.
        for (int i = 1; i < 5; i++) {
            g.setColor(-1);
            g.fillRect(startX + 18 + i * 13, barY, 1, 2);
        }
    }

    /**
     * Single-line variant of drawInfoBox on a 320-wide panel: icon halves 11 pixels tall label the
     * A and B bars, and from x+165 the same time, coin and gem trio as drawTimerBox mode 0
     * follows.
     */
    public static void drawInfoBar(GraphicsWrapper g, int x, int y) {
        Picture icon;
        if (GameScreen.gameState.level == 100) {
            icon = iconSpecial;
        } else {
            icon = iconNormal;
        }
        PanelRenderer.drawSmallPanel(g, x, y, 320, 15, (byte) 1, 4);
        g.drawRegion(icon, 0, 0, 10, 11, 0, x + 8, y + 9, 3);
        drawPanelBox(g, (byte) 1, GameScreen.gameState.curA, GameScreen.gameState.maxA, x + 15, y + 3, 0, 9, 66, 0, false, GameScreen.gameState.previewA, hasRedSlot, GameScreen.gameState.previewB);
        g.drawRegion(icon, 0, 11, 10, 11, 0, x + 17 + 70, y + 9, 3);
        drawPanelBox(g, (byte) 2, GameScreen.gameState.curB, GameScreen.gameState.maxB, x + 15 + 10 + 70, y + 3, 0, 9, 66, 0, false, 0, hasBlueSlot, 0);
        x += 165;
        y += 7;
        PanelRenderer.statIcons.draw(0, x + barPadding + PanelRenderer.statIcons.width / 2 - 3, y, 0, 3, g);
        PanelRenderer.statIcons.draw(1, x + barPadding + PanelRenderer.statIcons.width / 2 + 45, y, 0, 3, g);
        PanelRenderer.statIcons.draw(7, x + barPadding + PanelRenderer.statIcons.width / 2 + 90, y, 0, 3, g);
        if (GameScreen.gameState != null) {
            Fonts.fontStat1.drawString(g, new StringBuffer(" ").append(PanelRenderer.formatNumberShort(Player2.timeLeft)).toString(), x + barPadding + PanelRenderer.statIcons.width - 4, y - 5, 0);
            Fonts.fontStat2.drawString(g, new StringBuffer(" ").append(PanelRenderer.formatDecimal((long) GameScreen.gameState.coins)).toString(), x + barPadding + PanelRenderer.statIcons.width + 45, y - 5, 0);
            Fonts.fontStat3.drawString(g, new StringBuffer(" ").append(PanelRenderer.formatNumberShort((long) GameScreen.gameState.gems)).toString(), x + barPadding + PanelRenderer.statIcons.width + 91, y - 5, 0);
        }
    }

    /**
     * Draws the two versus cards: player1 on the left, player2 mirrored on the right, each with
     * two bars, level tag and level text, then the score pips. The first call only loads pvpBars
     * and returns, so nothing appears on that frame.
     */
    public static void drawVersusCards(GraphicsWrapper g, Player3 player1, Player3 player2) {
        int centerX = TouchGameCanvas.centerX;
        if (pvpBars == null) {
            loadPvpBars();
            return;
        }

        g.drawImage(pvpBars[0], centerX - 84, 30, 3);
        g.drawRegion(pvpBars[0], 0, 0, 129, 40, 2, centerX + 84, 30, 3);
        g.drawImage(pvpBars[4], centerX, 18, 3);
        pvpInfoBoard.draw(g, Fonts.fontWhite, centerX + 1, 13);

        if (player1 != null) {
            // Level-100 players get type 96 and the rest 98; both are image bars with a preview
            // layer, and the lower bar uses type 97.
            drawPanelBox(g, player1.level == 100 ? (byte) 96 : (byte) 98, player1.curA, player1.maxA, centerX - 110, 14, 0, 9, 87, 0, false, player1.previewA, true, 0);
            drawPanelBox(g, (byte) 97, player1.curB, player1.maxB, centerX - 112 + 5, 28, 0, 9, 50, 4, false, 0, true, 0);
            player1.drawLevelTag(g, centerX - 130, 26, 2);
            if (player1.level < 100) {
                PanelRenderer.drawStyledText(g, new StringBuffer(String.valueOf(player1.level)).toString(), centerX - 116, 36, (byte) 0);
            } else {
                PanelRenderer.drawStyledText(g, new StringBuffer(String.valueOf(player1.evolvedLevel)).toString(), centerX - 115, 36, (byte) 5);
            }
        }

        if (player2 != null) {
            drawPanelBox(g, player2.level == 100 ? (byte) 96 : (byte) 98, player2.curA, player2.maxA, centerX + 24, 14, 0, 9, 87, 0, true, player2.previewA, true, 0);
            drawPanelBox(g, (byte) 97, player2.curB, player2.maxB, centerX + 57, 28, 0, 9, 50, 4, true, 0, true, 0);
            player2.drawLevelTag(g, centerX + 130, 26, 0);
            if (player2.level < 100) {
                PanelRenderer.drawStyledText(g, new StringBuffer(String.valueOf(player2.level)).toString(), centerX + 116, 36, (byte) 0);
            } else {
                PanelRenderer.drawStyledText(g, new StringBuffer(String.valueOf(player2.evolvedLevel)).toString(), centerX + 117, 36, (byte) 5);
            }
        }
        // Pip i sits 9+8*i pixels from the centre, so with 3 pips one side uses 17, 25 and 33;
        // source row 14 marks a won left point, row 7 a won right point and row 0 an empty pip,
        // and player1's pkMode 4 decides which side shows the left score.
        if (maxPips > 0 && player1 != null && player2 != null) {
            for (int i = 1; i <= maxPips; i++) {
                if (player1.pkMode == 4) {
                    g.drawRegion(pvpBars[3], 0, pvpInfoBoard.leftScore >= i ? 14 : 0, 7, 7, 0, centerX - 9 - (i << 3), 30, 3);
                    g.drawRegion(pvpBars[3], 0, pvpInfoBoard.rightScore >= i ? 7 : 0, 7, 7, 0, centerX + 9 + (i << 3), 30, 3);
                } else {
                    g.drawRegion(pvpBars[3], 0, pvpInfoBoard.leftScore >= i ? 14 : 0, 7, 7, 0, centerX + 9 + (i << 3), 30, 3);
                    g.drawRegion(pvpBars[3], 0, pvpInfoBoard.rightScore >= i ? 7 : 0, 7, 7, 0, centerX - 9 - (i << 3), 30, 3);
                }
            }
        }
    }

    /**
     * Loads the five PvP pieces: index 0 the card, 1 and 2 the bar sheets used by drawPanelBox, 3
     * the pips and 4 the centre piece.
     */
    public static void loadPvpBars() {
        pvpBars = new Picture[5];
        for (int i = 0; i < pvpBars.length; i++) {
            pvpBars[i] = Picture.loadFromResource("/interface/pvpnew" + i + ".png");
        }
    }

    /**
     * Draws the stat strip (mode 0: time, coins and gems; mode 1: kills, deaths and points) and
     * then steps its slide; a pinned strip ignores barOffset, and an unpinned one is skipped once
     * y+barOffset+18 is 0 or less, as it is fully off screen.
     */
    public static void drawTimerBox(GraphicsWrapper g, int x, int y, boolean pinned, int mode) {
        if (mode == 0) {
            if (pinned || y + barOffset + 18 > 0) {
                int barY = y + barOffset;
                if (pinned) {
                    barY = y;
                }
                PanelRenderer.drawSmallPanel(g, x, barY, barWidth, 18, (byte) 1, 4);
                barY += 9;
                PanelRenderer.statIcons.draw(0, x + barPadding + PanelRenderer.statIcons.width / 2 - 3, barY, 0, 3, g);
                PanelRenderer.statIcons.draw(1, x + barPadding + PanelRenderer.statIcons.width / 2 + 45, barY, 0, 3, g);
                PanelRenderer.statIcons.draw(7, x + barPadding + PanelRenderer.statIcons.width / 2 + 90, barY, 0, 3, g);
                if (GameScreen.gameState != null) {
                    Fonts.fontStat1.drawString(g, new StringBuffer(" ").append(PanelRenderer.formatNumberShort(Player2.timeLeft)).toString(), x + barPadding + PanelRenderer.statIcons.width - 4, barY - 5, 0);
                    Fonts.fontStat2.drawString(g, new StringBuffer(" ").append(PanelRenderer.formatDecimal((long) GameScreen.gameState.coins)).toString(), x + barPadding + PanelRenderer.statIcons.width + 45, barY - 5, 0);
                    Fonts.fontStat3.drawString(g, new StringBuffer(" ").append(PanelRenderer.formatNumberShort((long) GameScreen.gameState.gems)).toString(), x + barPadding + PanelRenderer.statIcons.width + 91, barY - 5, 0);
                }
            }
        } else if (mode == 1 && (pinned || y + barOffset + 18 > 0)) {
            int barY = y + barOffset;
            if (pinned) {
                barY = y;
            }
            PanelRenderer.drawSmallPanel(g, x, barY, barWidth, 18, (byte) 1, 3);
            barY += 9;
            PanelRenderer.statIcons.draw(2, x + barPadding + PanelRenderer.statIcons.width / 2, barY, 0, 3, g);
            PanelRenderer.statIcons.draw(3, x + barPadding + PanelRenderer.statIcons.width / 2 + 45, barY, 0, 3, g);
            PanelRenderer.statIcons.draw(4, x + barPadding + PanelRenderer.statIcons.width / 2 + 93, barY, 0, 3, g);
            if (GameScreen.gameState != null) {
                Fonts.fontStat1.drawString(g, new StringBuffer(" ").append(Player2.pvpKills).toString(), x + barPadding + PanelRenderer.statIcons.width, barY - 5, 0);
                Fonts.fontStat1.drawString(g, new StringBuffer(" ").append(Player2.pvpDeaths).toString(), x + barPadding + PanelRenderer.statIcons.width + 45, barY - 5, 0);
                Fonts.fontStat1.drawString(g, new StringBuffer(" ").append(Player2.pvpPoints).toString(), x + barPadding + PanelRenderer.statIcons.width + 93, barY - 5, 0);
            }
        }
        // slide the bar in while the delay runs, then back out
        if (barDelay > 0) {
            barDelay--;
            if (barOffset < 0 && (barOffset += 5) > 0) {
                barOffset = 0;
                return;
            }
        } else if (barOffset > -25 && (barOffset -= 3) < -25) {
            barOffset = -25;
        }
    }

    /**
     * Draws buffs from the first ten entries of buffList whose countdown badge still has time,
     * placing them on rowPositions in order; kind 4 shows the usual badge and sets the red or blue
     * shine flag by side, kind 9 shows remaining seconds, and any other live kind draws nothing
     * but still takes a position.
     */
    private static void drawBuffIcons(GraphicsWrapper g) {
        hasRedSlot = false;
        hasBlueSlot = false;
        int slot = 0;
        for (int i = 0; i < buffList.size(); i++) {
            Item buff;
            if (i < 10 && (buff = (Item) buffList.elementAt(i)) != null && CountdownBadge.getBadge(buff.templateId).remaining > 0) {
                if (buff.kind == 4) {
                    if (buff.side == 1) {
                        hasRedSlot = true;
                    }
                    if (buff.side == 2) {
                        hasBlueSlot = true;
                    }
                    buff.drawWithDefaultKind(g, rowPositions[slot][0], rowPositions[slot][1] - 4, 20, -4);
                    CountdownBadge.getBadge(buff.templateId).draw(g, rowPositions[slot][0] - 10, rowPositions[slot][1] - 10 - 4, 20);
                } else if (buff.kind == 9) {
                    buff.drawWithDefaultKind(g, rowPositions[slot][0], rowPositions[slot][1] - 4, 20, 0);
                    g.drawImage(PanelRenderer.rankIconBg, rowPositions[slot][0], rowPositions[slot][1] + 10, 3);
                    CountdownBadge badge = CountdownBadge.getBadge(buff.templateId);
                    int textX = rowPositions[slot][0] - 11;
                    int textY = rowPositions[slot][1] - 1;
                    int seconds;
                    String text;
                    // Remaining time is in milliseconds: 1450 prints as 1 and 450 as 0.4.
                    if ((seconds = badge.remaining / 1000) == 0) {
                        text = new StringBuffer("0.").append(badge.remaining % 1000 / 100).toString();
                    } else {
                        text = String.valueOf(seconds);
                    }
                    PanelRenderer.fontForColor(buff.color).drawString(g, text, textX + 11, textY + 11 - 5, 2);
                }
                slot++;
            }
        }
    }

    /**
     * Shows an arrow above the current target unless it is type 0 or 1, dead or hidden; a
     * single-frame sprite bobs up to 4 pixels, and a strip sprite steps one frame every 3 frames,
     * bouncing between the first and last frame.
     */
    public static void drawTargetArrow(GraphicsWrapper g) {
        if (GameScreen.targetPlayer != null && GameScreen.targetPlayer.playerType != 0 && GameScreen.targetPlayer.playerType != 1
                && !GameScreen.targetPlayer.isDead() && !GameScreen.targetPlayer.hidden) {
            Player3 target = GameScreen.targetPlayer;
            if (PanelRenderer.targetArrow.frameCount == 1) {
                g.drawImage(PanelRenderer.targetArrow.image, target.x,
                        target.y - target.height - target.jumpOffset - target.offsetY - GameCanvas2.frameCounter % 5, 3);
                return;
            }
            // bounce through the frames back and forth
            if (stripUp) {
                if (GameCanvas2.frameCounter % 3 == 0) {
                    stripPhase++;
                }
                if (stripPhase >= PanelRenderer.targetArrow.frameCount - 1) {
                    stripUp = false;
                }
            } else {
                if (GameCanvas2.frameCounter % 3 == 0) {
                    stripPhase--;
                }
                if (stripPhase <= 0) {
                    stripUp = true;
                }
            }
            PanelRenderer.targetArrow.draw(stripPhase, target.x, target.y - target.height - target.jumpOffset - target.offsetY - 3, 0,
                    3, g);
        }
    }

    /**
     * Targets with no name are shown only when their role is 99.
     */
    public static void drawTargetInfo(GraphicsWrapper g) {
        if (GameScreen.targetPlayer != null && !GameScreen.targetPlayer.isDead()
                && (GameScreen.targetPlayer.name.length() > 0 || GameScreen.targetPlayer.getRole() == 99)) {
            int x = panelX - 2;
            if (GameCanvas2.taiThoEnabled) {
                x -= 5;
            }
            int y = 4 + GameScreen.scrollOffset;
            GameScreen.targetPlayer.drawInfo(g, x, y);
        }
    }

    /**
     * Draws one bar with its text. type picks the colors and style: negative types fill from the
     * left whatever flip says, 96 to 98 draw slices of pvpBars instead of rectangles, 102, 104 and
     * 106 take colors from levelColors by level/10, and 103 adds a frame. textMode picks the
     * label: 0 cur/max, 1 the formatted value, 2 and 3 styled cur/max, 4 cur alone, any other
     * value no text.
     */
    public static void drawPanelBox(GraphicsWrapper g, byte type, int cur, int max, int x, int y, int textOffset, int height, int width, int textMode,
            boolean flip, int preview, boolean shine, int level) {
        int shown = cur;
        if (textMode == 1) {
            shown = cur / 10;
        }
        int fillColor = -3145696;
        int backColor = -11325920;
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
            int colorIndex;
            // A level outside 0 to 99 falls back to the first color row.
            if ((colorIndex = level / 10) < 0 || colorIndex >= levelColors.length) {
                colorIndex = 0;
            }
            // low values blink between the normal and the warning color
            if (cur < max / 10 && GameCanvas2.frameCounter % 5 < 2) {
                fillColor = levelColors[colorIndex][2];
            } else {
                fillColor = levelColors[colorIndex][0];
            }
            backColor = levelColors[colorIndex][1];
        }
        if (type != 98 && type != 97 && type != 96) {
            g.setColor(backColor);
            g.fillRect(x, y, width, height);
        }
        // Values above 1,000,000 are divided by 1000 before multiplying by width, because
        // shown*width would overflow int for large values: cur 3,000,000 of 5,000,000 on 66 pixels
        // gives 3000*66/5000=39. Anything above zero fills at least one pixel.
        if (max > 0 && shown > 0) {
            int fillWidth;
            if (max > 1000000) {
                fillWidth = shown / 1000 * width / (max / 1000);
            } else {
                fillWidth = shown * width / max;
            }
            if (fillWidth <= 0) {
                fillWidth = 1;
            } else if (fillWidth > width) {
                fillWidth = width;
            }
            // The preview layer is drawn under the fill; on the image bar types it is the third
            // slice of pvpBars[1], at source y twice the height.
            if (preview > 0) {
                int previewWidth;
                if (max > 1000000) {
                    previewWidth = preview / 1000 * width / (max / 1000);
                } else {
                    previewWidth = preview * width / max;
                }
                if (previewWidth <= 0) {
                    previewWidth = 1;
                } else if (previewWidth > width) {
                    previewWidth = width;
                }
                if (type != 98 && type != 97 && type != 96) {
                    g.setColor(0);
                    if (!flip) {
                        g.fillRect(x, y, previewWidth, height);
                    } else {
                        g.fillRect(x + width - previewWidth, y, previewWidth, height);
                    }
                } else if ((type == 98 || type == 96) && previewWidth > 0) {
                    if (!flip) {
                        g.drawRegion(pvpBars[1], 0, height + height, previewWidth, height, 0, x, y, 0);
                    } else {
                        g.drawRegion(pvpBars[1], 0, height + height, previewWidth, height, 2, x + (width - previewWidth), y, 0);
                    }
                }
            }
            g.setColor(fillColor);
            if (type != 98 && type != 97 && type != 96) {
                if (type < 0) {
                    g.fillRect(x, y, fillWidth, height);
                } else {
                    if (!flip) {
                        g.fillRect(x, y, fillWidth, height);
                    } else {
                        g.fillRect(x + width - fillWidth, y, fillWidth, height);
                    }
                    if (type == 106) {
                        g.setColor(-656556);
                        if (!flip) {
                            g.fillRect(x, y, fillWidth, 1);
                        } else {
                            g.fillRect(x + width - fillWidth, y, fillWidth, 1);
                        }
                    }
                }
                // moving shine strip across the filled part
                if (shine && shown > redBarColors.length << 1) {
                    if (type == 1) {
                        if (stripX + (redBarColors.length << 1) - 1 <= fillWidth) {
                            for (int i = 0; i < redBarColors.length; i++) {
                                g.setColor(redBarColors[i]);
                                int stripWidth = 2;
                                if (i == redBarColors.length - 1) {
                                    stripWidth = 1;
                                }
                                g.fillRect(x + (i << 1) + stripX, y, stripWidth, height);
                            }
                        }
                        if ((stripX += 2) + (redBarColors.length << 1) > width) {
                            stripX = 0;
                        }
                    } else {
                        if (stripY + (blueBarColors.length << 1) - 1 <= fillWidth) {
                            for (int i = 0; i < blueBarColors.length; i++) {
                                g.setColor(blueBarColors[i]);
                                int stripWidth = 2;
                                if (i == blueBarColors.length - 1) {
                                    stripWidth = 1;
                                }
                                g.fillRect(x + (i << 1) + stripY, y, stripWidth, height);
                            }
                        }
                        if ((stripY += 2) + (blueBarColors.length << 1) > width) {
                            stripY = 0;
                        }
                    }
                }
            } else {
                // Type 96 uses the second height-tall slice of pvpBars[1], type 97 uses
                // pvpBars[2]; a flipped bar is mirrored and aligned to the right end.
                int srcY = 0;
                int barIndex = 1;
                if (type == 96) {
                    srcY = height;
                }
                if (type == 97) {
                    barIndex = 2;
                }
                if (fillWidth > 0) {
                    if (!flip) {
                        g.drawRegion(pvpBars[barIndex], 0, srcY, fillWidth, height, 0, x, y, 0);
                    } else {
                        g.drawRegion(pvpBars[barIndex], 0, srcY, fillWidth, height, 2, x + (width - fillWidth), y, 0);
                    }
                }
            }
        }
        String maxText = String.valueOf(max);
        String curText = String.valueOf(cur);
        // The label is shortened with one decimal: a max of 2,345,678 prints as 2,3M, a max of
        // 250,000 as 250k, and a cur of 123,456 as 123k.
        if (max >= 1000000000) {
            maxText = new StringBuffer(String.valueOf(max / 1000000000)).append(",").append(max % 1000000000 / 100000000)
                    .append("B").toString();
        } else if (max > 1000000) {
            maxText = new StringBuffer(String.valueOf(max / 1000000)).append(",").append(max % 1000000 / 100000).append("M")
                    .toString();
        } else if (max >= 100000) {
            maxText = new StringBuffer(String.valueOf(max / 1000)).append("k").toString();
        }
        if (cur >= 100000) {
            curText = new StringBuffer(String.valueOf(cur / 1000)).append("k").toString();
        }
        if (textMode == 0) {
            Fonts.fontWhite.drawString(g, new StringBuffer(curText).append("/").append(maxText).toString(),
                    x + width / 2, y - 1 + textOffset + (height - 9) / 2, 2);
            return;
        }
        if (textMode == 1) {
            Fonts.fontWhite.drawString(g, Item.formatValue(cur, (byte) 1), x + width / 2, y - 1 + textOffset + (height - 9) / 2, 2);
            return;
        }
        if (textMode == 2) {
            if (type == 104) {
                int boxWidth = Fonts.fontMedium.getWidth(new StringBuffer(curText).append("/").append(maxText).toString()) + 4;
                g.setColor(0);
                g.fillRect(x + width / 2 - 10 - boxWidth / 2, y - 1 + textOffset + (height - 9) / 2, boxWidth, 11);
            }
            PanelRenderer.drawStyledText(g, new StringBuffer(curText).append("/").append(maxText).toString(), x + width / 2 - 10,
                    y - 1 + textOffset + (height - 9) / 2, (byte) 0);
            return;
        }
        if (textMode == 3) {
            PanelRenderer.drawStyledText(g, new StringBuffer(curText).append("/").append(maxText).toString(), x + width / 2,
                    y - 1 + textOffset + (height - 9) / 2, (byte) 0);
            return;
        }
        if (textMode == 4) {
            Fonts.fontWhite.drawString(g, new StringBuffer(curText).toString(), x + width / 2,
                    y - 1 + textOffset + (height - 9) / 2, 2);
        }
    }

    /**
     * Shortens a number for display: 1,234,567 gives 1,23M (two decimals), 12,345 gives 12k, and
     * values below 1000, negatives included, stay as they are.
     */
    public static String formatAmount(int value) {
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
     * Formats seconds as zero-padded hours, minutes and seconds; hours are not capped, so 90061
     * gives 25:01:01, and negative input gives all zeros.
     */
    public static String formatTime(int seconds) {
        if (seconds < 0) {
            return "00:00:00";
        }
        String s = "";
        String hours;
        if (seconds / 60 / 60 < 10) {
            hours = new StringBuffer(String.valueOf(s)).append("0").append(seconds / 60 / 60).toString();
        } else {
            hours = new StringBuffer(String.valueOf(s)).append(seconds / 60 / 60).toString();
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
     * Builds the bar from 10-pixel tiles of the progress sheet, background row 0 or 2 and fill one
     * row below, clipping the last tile: a width of 45 draws four full tiles and a 5-pixel piece.
     * max must not be zero, since it is divided by without a check.
     */
    public static void drawProgressBar(GraphicsWrapper g, int x, int y, int width, int cur, int max, boolean highlight) {
        int borderColor = -5204871;
        int row = 0;
        if (highlight) {
            borderColor = -1319;
            row = 2;
        }
        if (PanelRenderer.progressSprite == null) {
            PanelRenderer.progressSprite = Effect2.loadSprite("/interface/thong_thao_2.png", 10, 12);
        }
        g.setColor(borderColor);
        g.fillRect(x - 1, y, width + 2, 12);
        // the bar is built from 10px tiles, the last one clipped
        for (int i = 0; i <= (width - 1) / 10; i++) {
            if (i < (width - 1) / 10) {
                PanelRenderer.progressSprite.draw(row, x + i * 10, y, 0, 0, g);
            } else {
                g.drawRegion(PanelRenderer.progressSprite.image, 0, row * 12, (width - 1) % 10 + 1, 12, 0, x + i * 10, y, 0);
            }
        }
        int filled;
        if ((filled = cur * width / max) < 0) {
            filled = 0;
        } else if (filled > width) {
            filled = width;
        }
        if (filled > 0) {
            for (int i = 0; i <= (filled - 1) / 10; i++) {
                if (i < (filled - 1) / 10) {
                    PanelRenderer.progressSprite.draw(row + 1, x + i * 10, y, 0, 0, g);
                } else {
                    g.drawRegion(PanelRenderer.progressSprite.image, 0, 12 + row * 12, (filled - 1) % 10 + 1, 12, 0, x + i * 10, y, 0);
                }
            }
        }
        Fonts.fontWhite.drawString(g, new StringBuffer(String.valueOf(cur)).append("/").append(max).toString(), x + width / 2,
                y, 2);
    }

    /**
     * Fixed 100-pixel bar, 15 pixels below y, whose fill length in pixels is the percentage: 250
     * of 1000 fills 25; any positive cur fills at least 1 and the fill never passes 100.
     */
    public static void drawExpBar(GraphicsWrapper g, int cur, int max, int x, int y) {
        g.setColor(-11775147);
        g.fillRect(x - 5, y + 1 + 15, 104, 10);
        g.fillRect(x - 2, y - 2 + 15, 98, 16);
        g.setColor(-14078674);
        g.fillRect(x - 4, y + 15, 102, 12);
        g.fillRect(x - 4 + 1, y + 14, 100, 1);
        g.fillRect(x - 4 + 1, y + 15 + 12, 100, 1);
        g.setColor(-13749709);
        g.fillRect(x - 4 + 1, y + 15, 100, 12);
        if (max > 0 && cur > 0) {
            int percent;
            if ((percent = cur * 100 / max) <= 0) {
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
        Fonts.fontBold.drawString(g, new StringBuffer(String.valueOf(cur)).append("/").append(max).toString(), x + 50 - 3,
                y + 15, 2);
    }

    /**
     * Handles one frame of touch input in a fixed order: nearby-list taps, then, on maps whose
     * type is not 3, the rank panel handle, menu buttons, message and toggle icons, InputHandler,
     * the target corner, slots, waypoints, and finally movement for the current screenMode. Steps
     * that use a release set GameCanvas2.pointerReleased to false so later steps do not use it
     * again.
     */
    public final void update() {
        if (moveCooldown > 0) {
            moveCooldown--;
        }
        // List rows use the same 60+rowHeight*i layout as drawNearbyList; the first row hit takes
        // the release even when its player is missing or dead.
        if (hudTimer > 0 && GameCanvas2.pointerReleased) {
            int rowHeight = GameCanvas2.fontHeight + 8;
            for (int i = 0; i < nearbyPlayers.size(); i++) {
                if (GameCanvas2.isPointerIn(TouchGameCanvas.screenWidth - 70, 60 + rowHeight * i, 70, rowHeight)) {
                    GameCanvas2.pointerReleased = false;
                    Player3 player;
                    if ((player = (Player3) nearbyPlayers.elementAt(i)) != null && !player.isDead()) {
                        GameScreen.targetPlayer = player;
                        player.select();
                        panelOpen = true;
                        hudTimer = 0;
                    }
                    break;
                }
            }
        }
        if (TileMap.mapType != 3) {
            touchPending = true;
            if (rankListLoaded != null && rankListLoaded.size() != 0) {
                // A tap on the 16x40 handle at the right edge starts the slide, and holding it
                // only lights the handle for 3 frames through dragFlag.
                if (GameCanvas2.isPointerIn(TouchGameCanvas.screenWidth - 14, TouchGameCanvas.screenHeight / 2 - 35, 16, 40)) {
                    if (GameCanvas2.pointerReleased) {
                        GameCanvas2.pointerReleased = false;
                        dragFlag = false;
                        panelMoving = true;
                    } else if (GameCanvas2.pointerHeld || GameCanvas2.pointerDragged) {
                        dragFlag = true;
                        dragTimer = 3;
                    }
                }
                // Any press while the panel is fully out starts sliding it back.
                if ((GameCanvas2.pointerPressed || GameCanvas2.pointerHeld) && panelPos == 0) {
                    panelMoving = true;
                }
                if (dragTimer > 0) {
                    dragTimer--;
                }
                // slide the rank panel between hidden (75) and shown (0)
                if (panelMoving) {
                    if (panelPos == 0) {
                        panelStep = 5;
                    }
                    if (panelPos == 75) {
                        panelStep = -5;
                    }
                    panelPos += panelStep;
                    if (panelPos == 0 || panelPos == 75) {
                        panelMoving = false;
                    }
                    if (panelStep > 0 && panelPos >= 75) {
                        panelPos = 75;
                    } else if (panelStep < 0 && panelPos <= 0) {
                        panelPos = 0;
                    }
                }
            }
            for (int i = 0; i < buttonPositions.length; i++) {
                // Uses the same visibility rules as drawMain, except that button 0 is hit-tested
                // although it is never drawn; each hit box is 2 pixels larger on every side than
                // the button.
                if ((i != 2 || !GameCanvas2.minimap.isVisible() || timerCounter > 0)
                        && (i != 5 || GameScreen.gameState.companion != null) && GameCanvas2.isPointerIn(buttonPositions[i][0] - 2,
                        buttonPositions[i][1] - 2, buttonSizes[i][0] + 4, buttonSizes[i][1] + 4)) {
                    if (GameCanvas2.pointerReleased) {
                        GameCanvas2.pointerReleased = false;
                        onButton(i);
                        touchPending = false;
                        break;
                    }
                    if (GameCanvas2.pointerHeld || GameCanvas2.pointerDragged) {
                        pendingMoveDir = i + 100;
                        moveCooldown = 3;
                        break;
                    }
                }
            }
            if (GameCanvas2.isPointerIn(buttonX, buttonY - 3, 22, 22)) {
                if (GameCanvas2.pointerReleased) {
                    GameCanvas2.pointerReleased = false;
                    onButton(7);
                    touchPending = false;
                } else if (GameCanvas2.pointerHeld || GameCanvas2.pointerDragged) {
                    pendingMoveDir = 106;
                    moveCooldown = 3;
                }
            }
            if (GameCanvas2.isPointerIn(toggleX, toggleY - 3, 22, 22) && GameCanvas2.pointerReleased) {
                GameCanvas2.pointerReleased = false;
                onButton(6);
                touchPending = false;
            }
            InputHandler.update();
            // A tap in the top-right 74x40 area selects the current target again when it is type 0
            // or 2.
            if (GameCanvas2.isClickedIn(TouchGameCanvas.screenWidth - 74, 0, 74, 40) && GameScreen.targetPlayer != null
                    && (GameScreen.targetPlayer.playerType == 0 || GameScreen.targetPlayer.playerType == 2)) {
                GameCanvas2.pointerReleased = false;
                GameScreen.targetPlayer.select();
            }
            if (touchPending) {
                // Slots accept taps only while no swap is running, because during a swap they are
                // drawn away from slotPositions.
                if (slideTick == 0) {
                    for (int i = 0; i < slotPositions.length; i++) {
                        int slotX = slotPositions[i][0] - slotSize / 2;
                        int slotY = slotPositions[i][1] - slotSize / 2;
                        int size = slotSize;
                        if (GameCanvas2.isPointerIn(slotX, slotY, size, size)) {
                            if (GameCanvas2.pointerReleased) {
                                Slot slot;
                                // Using a spell that needs a target while nothing is targeted
                                // stops the current action first.
                                if (GameScreen.targetPlayer == null
                                        && (slot = Player2.slots[Player2.slotSet][i]).spell != null
                                        && !slot.spell.noTarget) {
                                    GameScreen.gameState.stopAction(true);
                                }
                                Player2.lastSlot = i;
                                GameScreen.gameState.useSlot(i);
                                break;
                            }
                            if (GameCanvas2.pointerHeld || GameCanvas2.pointerDragged) {
                                pendingMoveDir = slotPieceIds[i];
                                moveCooldown = 3;
                            }
                        }
                    }
                    if (!GameCanvas2.minimap.isVisible() && GameCanvas2.touchEnabled && GameScreen.showNames) {
                        for (int i = 0; i < extraSlotPositions.length; i++) {
                            int slotX = extraSlotPositions[i][0] - slotSize / 2;
                            int slotY = extraSlotPositions[i][1] - slotSize / 2;
                            int size = slotSize;
                            if (GameCanvas2.isPointerIn(slotX, slotY, size, size) && GameCanvas2.pointerReleased) {
                                GameScreen.gameState.useQuickSlot(i);
                                pendingMoveDir = i + 200;
                                moveCooldown = 3;
                                break;
                            }
                        }
                    }
                }
                // tapping next to a nearby waypoint moves there
                if (waypointDelay <= 0) {
                    int worldX = GameCanvas2.pointerX + Camera.instance.x;
                    int worldY = GameCanvas2.pointerY + Camera.instance.y;
                    for (int i = 0; i < TileMap.waypoints.size(); i++) {
                        Waypoint waypoint;
                        if (Player3.distance((waypoint = (Waypoint) TileMap.waypoints.elementAt(i)).x, waypoint.y, worldX, worldY) < 28
                                && MathUtil.abs(GameScreen.gameState.x - waypoint.x) < 48
                                && MathUtil.abs(GameScreen.gameState.y - waypoint.y) < 72
                                && GameScreen.gameState.curA > 0 && GameScreen.gameState.busyTimer == 0
                                && GameScreen.gameState.state == 0) {
                            waypointDelay = 20;
                            Service.sendStop();
                            Service.sendMove((short) waypoint.x, (short) waypoint.y);
                        }
                    }
                } else {
                    waypointDelay--;
                }
                if (screenMode == 1) {
                    if (!Player2.paused) {
                        int worldX = GameCanvas2.pointerX + Camera.instance.x;
                        int worldY = GameCanvas2.pointerY + Camera.instance.y;
                        Player3 picked = null;
                        if (GameCanvas2.pointerReleased && counterA == 0) {
                            attackIssued = false;
                            // With attackRange 100 a player is picked only when the tap is within
                            // 85 pixels of the player, except in state 4 where any distance
                            // counts.
                            if (Player3.distance(worldX, worldY, GameScreen.gameState.x, GameScreen.gameState.y)
                                    <= Player2.attackRange - 15 || GameScreen.gameState.state == 4) {
                                picked = findPlayerAt(worldX, worldY);
                            }
                            if (picked != null && picked.playerType != 1) {
                                Player2.setAutoAttack(false);
                            }
                            if (picked != null) {
                                GameScreen.targetPlayer = picked;
                                // A target already in range is focused and attacked at once; the
                                // tile check below still runs, so a walk path may be queued too,
                                // and attackIssued keeps that later commit from turning
                                // auto-attack off.
                                if (Player3.distance(picked.x, picked.y, GameScreen.gameState.x,
                                        GameScreen.gameState.y) <= Player2.attackRange && GameScreen.gameState.state != 4) {
                                    GameCanvas2.pointerReleased = false;
                                    GameScreen.targetPlayer.focus();
                                    panelOpen = true;
                                    if (GameScreen.gameState.canTarget(GameScreen.targetPlayer)) {
                                        GameScreen.sendAction((short) 24, 0, GameScreen.targetPlayer.x,
                                                GameScreen.targetPlayer.y, GameScreen.targetPlayer.id,
                                                GameScreen.targetPlayer.playerType, (byte) 0, null);
                                        attackIssued = true;
                                    }
                                    pathBuffer = null;
                                }
                            }
                            // if the tapped tile is blocked, try the three tiles beside it
                            int tile;
                            // A blocked tap (tile -1 or 1) tries three tiles 24 pixels apart on
                            // the row 24 below, or 24 above near the bottom of the map: a tap at
                            // (200,300) tries (176,324), (200,324) and (224,324) and keeps the
                            // first open one.
                            if ((tile = GameCanvas2.minimap.getTileType(worldX, worldY)) == -1 || tile == 1) {
                                int tryX = worldX - 24;
                                int tryY = worldY + 24;
                                if (worldY + Camera.instance.y > GameCanvas2.minimap.height - 140) {
                                    tryY = worldY - 24;
                                }
                                for (int i = 0; i < 3; i++) {
                                    int nearTile;
                                    if ((nearTile = GameCanvas2.minimap.getTileType(tryX + i * 24, tryY)) != -1 && nearTile != 1) {
                                        worldX = tryX + i * 24;
                                        worldY = tryY;
                                        tile = GameCanvas2.minimap.getTileType(worldX, worldY);
                                        break;
                                    }
                                }
                            }
                            if (tile != -1 && tile != 1 && GameScreen.gameState.state != 4) {
                                if (worldX > GameScreen.gameState.x) {
                                    pathDirection = 2;
                                } else {
                                    pathDirection = 0;
                                }
                                // The search runs from the tapped tile back to the player's tile
                                // with a limit of 100, and a longer result is dropped; counterA 2
                                // waits one more frame before the path is committed.
                                pathBuffer = GameCanvas2.minimap.findPath(worldX / TileMap.tileSize, worldY / TileMap.tileSize,
                                        GameScreen.gameState.x / TileMap.tileSize,
                                        GameScreen.gameState.y / TileMap.tileSize, 100, GameScreen.gameState);
                                moveTargetX = worldX;
                                moveTargetY = worldY;
                                if (pathBuffer != null && pathBuffer.length > 100) {
                                    pathBuffer = null;
                                }
                                counterA = 2;
                            } else {
                                pathBuffer = null;
                                if (nearbyPlayers.size() > 0) {
                                    GameCanvas2.pointerReleased = false;
                                }
                            }
                        }
                        if (counterA > 0) {
                            // The commit is skipped in states 4 and 2; a path already running is
                            // marked with pathState 2 before it is replaced, and effectFrame 0
                            // starts the move marker at the tapped point.
                            if (counterA == 1 && pathBuffer != null && GameScreen.gameState.state != 4
                                    && GameScreen.gameState.state != 2) {
                                GameScreen.gameState.lastX = GameScreen.gameState.x;
                                GameScreen.gameState.lastY = GameScreen.gameState.y;
                                if (GameScreen.gameState.path != null) {
                                    GameScreen.gameState.pathState = 2;
                                }
                                GameScreen.gameState.path = pathBuffer;
                                GameScreen.gameState.direction = pathDirection;
                                effectX = moveTargetX;
                                effectY = moveTargetY;
                                effectFrame = 0;
                                pathBuffer = null;
                                if (!attackIssued) {
                                    Player2.setAutoAttack(false);
                                    if (panelOpen) {
                                        panelOpen = false;
                                    }
                                    if (GameScreen.gameState.followTarget != null) {
                                        GameScreen.gameState.followTarget = null;
                                    }
                                }
                                GameCanvas2.pointerReleased = false;
                            }
                            counterA--;
                        }
                        handleDrag();
                    }
                    return;
                }
                if (screenMode == 0) {
                    // A hold inside a square reaching 2*moveStep from the pad centre (120x120 for
                    // moveStep 30) picks one of four 90-degree sectors, presses only that
                    // direction's key and cancels auto-attack and following.
                    if ((GameCanvas2.pointerHeld || GameCanvas2.pointerDragged) && GameCanvas2.isPressedIn(moveBaseX - 2 * moveStep,
                            moveBaseY - 2 * moveStep, moveStep << 2, moveStep << 2)) {
                        int angle;
                        int dir;
                        if ((angle = MathUtil.angle(GameCanvas2.pointerX - moveBaseX, GameCanvas2.pointerY - moveBaseY)) > 45
                                && angle <= 135) {
                            dir = 3;
                        } else if (angle > 135 && angle <= 225) {
                            dir = 0;
                        } else if (angle > 225 && angle <= 315) {
                            dir = 2;
                        } else {
                            dir = 1;
                        }
                        GameCanvas2.clearKeys();
                        GameCanvas2.pointerHeld = true;
                        GameCanvas2.pointerReleased = false;
                        pendingMoveDir = directionOrder[dir];
                        GameCanvas2.keyPressed[pendingMoveDir] = true;
                        moveCooldown = 3;
                        Player2.setAutoAttack(false);
                        if (GameScreen.gameState.followTarget != null) {
                            GameScreen.gameState.followTarget = null;
                        }
                    }
                    Player3 picked;
                    // A release outside the 100x100 pad area tries to pick a player under the
                    // pointer.
                    if (GameCanvas2.pointerReleased && !GameCanvas2.isPointerOver(moveBaseX - 50, moveBaseY - 50, 100, 100)
                            && (picked = findPlayerAt(GameCanvas2.pointerX + Camera.instance.x,
                            GameCanvas2.pointerY + Camera.instance.y)) != null) {
                        GameScreen.targetPlayer = picked;
                        picked.focus();
                    }
                    return;
                }
            }
            return;
        }
    }

    public static void updateInput() {
        handleDrag();
    }

    /**
     * Records camera drag input for GameScreen: a drag of more than 48 pixels on either axis sets
     * dragging, and each drag frame stores the offset from the press point and resets dragTimer to
     * 40; a hold without a drag moves the drag anchor to the camera and zeroes the offset.
     */
    private static void handleDrag() {
        if (GameCanvas2.currentScreen == GameCanvas2.gameScreen) {
            if (GameCanvas2.pointerDragged) {
                if (!GameScreen.dragging && (MathUtil.abs(GameCanvas2.pointerX - GameCanvas2.pressX) > 48
                        || MathUtil.abs(GameCanvas2.pointerY - GameCanvas2.pressY) > 48)) {
                    GameScreen.dragging = true;
                }
                GameScreen.dragDx = GameCanvas2.pointerX - GameCanvas2.pressX;
                GameScreen.dragDy = GameCanvas2.pointerY - GameCanvas2.pressY;
                GameScreen.dragTimer = 40;
                return;
            }
            if (GameCanvas2.pointerHeld) {
                GameScreen.dragStartX = Camera.instance.x;
                GameScreen.dragStartY = Camera.instance.y;
                GameScreen.dragDx = 0;
                GameScreen.dragDy = 0;
            }
        }
    }

    /**
     * Runs the action of a button code: 0 to 5 are the menu buttons, 6 the toggle icon and 7 the
     * message icon; codes with no case do nothing.
     */
    public final void onButton(int button) {
        switch (button) {
            case 0:
                GameCanvas2.gameScreen.inventoryPanel.show();
                return;
            case 1:
                GameCanvas2.gameScreen.skillPanel.show();
                return;
            case 2:
                // swap the slot set with a slide animation
                if (slideTick <= 0 && !Player2.paused && GameScreen.gameState.state != 4) {
                    slideTick = 1;
                    if (GameCanvas2.touchEnabled && screenMode != 1) {
                        for (int i = 0; i < slotOffsets.length; i++) {
                            slotOffsets[i][0] = (TouchGameCanvas.screenWidth - slotPositions[i][0]) * 200 / slideDuration;
                            slotOffsets[i][1] = 0;
                        }
                    } else {
                        for (int i = 0; i < slotOffsets.length; i++) {
                            slotOffsets[i][0] = 0;
                            slotOffsets[i][1] = (TouchGameCanvas.screenHeight - slotPositions[i][1]) * 200 / slideDuration;
                        }
                    }
                    // Resetting the pointer keeps the same touch from also using a slot under the
                    // button.
                    GameCanvas2.resetPointer();
                    return;
                }
                break;
            case 3:
                GameCanvas2.gameScreen.questPanel.show();
                return;
            case 4:
                QuickMenu.getInstance().toggle();
                return;
            case 5:
                GameCanvas2.gameScreen.friendPanel.show();
                return;
            case 6:
                // Turning the toggle on needs a guild (guildId not -1) and shows the no-clan title
                // otherwise; turning it off is always allowed.
                if (!toggleOn && Player2.guildId == -1) {
                    showTitle(Strings.noClanMessage, Fonts.fontStat1);
                    return;
                }
                toggleOn = !toggleOn;
                break;
            case 7:
                GameCanvas2.popupManager.open(GameCanvas2.gameScreen);
                return;
            default:
                break;
        }
    }

    public static void openQuickMenu() {
        QuickMenu.getInstance().toggle();
    }

    /**
     * Fills the slot, quick slot, mirror and buff-row positions for the current input mode, then
     * sets bannerY and centerX, which drawSweepBar uses to place its strip.
     */
    public static void layoutSlots() {
        if (!GameCanvas2.touchEnabled) {
            // Keypad layout: six slots in a row, slotSize apart, from centerX-70 just above the
            // soft keys; with centerX 120 they sit at x 50 to 190, buff icons one slot higher, and
            // the mirror points as far below the screen bottom as the slots are above it.
            slotBaseX = TouchGameCanvas.centerX - 70;
            slotBaseY = TouchGameCanvas.screenHeight - GameCanvas2.softkeyHeight - 5;
            for (int i = 0; i < slotPositions.length; i++) {
                slotPositions[i][0] = slotBaseX + i * slotSize;
                slotPositions[i][1] = slotBaseY;
                mirrorSlotPositions[i][0] = slotPositions[i][0];
                mirrorSlotPositions[i][1] = (TouchGameCanvas.screenHeight << 1) - slotPositions[i][1];
                rowPositions[i][0] = slotBaseX + i * slotSize;
                rowPositions[i][1] = slotBaseY - slotSize;
            }
        } else if (screenMode == 0) {
            // slots arranged on an arc around the bottom-right fire button
            slotBaseX = TouchGameCanvas.screenWidth - 35;
            slotBaseY = TouchGameCanvas.screenHeight - 50;
            // Slot 2 sits at the arc centre (screenWidth-35, screenHeight-50) and the others at
            // radius radiusSpeed on angles 285, 250, 215, 180 and 145; quick slots sit 40 pixels
            // further out on angles 255 down to 155, 20 apart.
            int angle = pieceRadiusBase;
            int extraAngle = pieceRadiusBase - 30;
            for (int i = 0; i < slotPositions.length; i++) {
                if (i == 2) {
                    slotPositions[i][0] = slotBaseX;
                    slotPositions[i][1] = slotBaseY;
                } else {
                    slotPositions[i][0] = slotBaseX + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radiusSpeed / 1000;
                    slotPositions[i][1] = slotBaseY + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radiusSpeed / 1000;
                    angle -= 35;
                }
                extraSlotPositions[i][0] = slotBaseX + MathUtil.cos(MathUtil.normalizeAngle(extraAngle)) * (radiusSpeed + 40) / 1000;
                extraSlotPositions[i][1] = slotBaseY + MathUtil.sin(MathUtil.normalizeAngle(extraAngle)) * (radiusSpeed + 40) / 1000;
                extraAngle -= 20;
                mirrorSlotPositions[i][0] = (TouchGameCanvas.screenWidth << 1) - slotPositions[i][0];
                mirrorSlotPositions[i][1] = slotPositions[i][1];
            }
            // Buff icons form two columns half a slot apart at the left edge, from y 80 down in
            // slot steps: with slotSize 32, at x 16 and 32 and y 80, 112 and so on.
            slotBaseX = slotSize / 2;
            slotBaseY = 80;
            for (int i = 0; i < slotPositions.length; i++) {
                rowPositions[i][0] = slotBaseX;
                rowPositions[i][1] = slotBaseY + i * slotSize;
                rowPositions[i + 6][0] = slotBaseX + slotSize / 2;
                rowPositions[i + 6][1] = slotBaseY + i * slotSize;
            }
        } else if (screenMode == 1) {
            // With slotSize 32 the six slots run from screenWidth-208 to screenWidth-48 on y
            // screenHeight-24, and the quick slots form a 3x2 grid at the left from x 16 in
            // 32-pixel steps, second row one slot higher.
            slotBaseX = TouchGameCanvas.screenWidth - slotSize * 6 - slotSize / 2;
            slotBaseY = TouchGameCanvas.screenHeight - 24;
            for (int i = 0; i < slotPositions.length; i++) {
                slotPositions[i][0] = slotBaseX + i * slotSize;
                slotPositions[i][1] = slotBaseY;
                mirrorSlotPositions[i][0] = slotPositions[i][0];
                mirrorSlotPositions[i][1] = (TouchGameCanvas.screenHeight << 1) - slotPositions[i][1];
                rowPositions[i][0] = slotBaseX + i * slotSize;
                rowPositions[i][1] = slotBaseY - slotSize;
                rowPositions[i + 6][0] = slotBaseX + i * slotSize;
                rowPositions[i + 6][1] = slotBaseY - (slotSize << 1) + 4;
            }
            slotBaseX = slotSize / 2;
            int spacing = slotSize;
            if (GameCanvas2.taiThoEnabled) {
                slotBaseX += 10;
            }
            for (int i = 0; i < extraSlotPositions.length; i++) {
                extraSlotPositions[i][0] = slotBaseX + i % 3 * spacing;
                extraSlotPositions[i][1] = slotBaseY - spacing * (i / 3);
            }
        }
        bannerY = panelTop + 40;
        centerX = TouchGameCanvas.screenWidth / 2;
    }

    /**
     * Moves the lower right buttons, the toggle icon and bottomY, the baseline drawNotices stacks
     * from, for the current screenMode; other modes leave them unchanged.
     */
    public static void layoutLol() {
        if (screenMode == 1) {
            buttonPositions[2][1] = TouchGameCanvas.screenHeight - 37;
            buttonPositions[3][1] = TouchGameCanvas.screenHeight - 67;
            toggleY = TouchGameCanvas.screenHeight - 92;
            bottomY = TouchGameCanvas.screenHeight - 100;
            return;
        }
        if (screenMode == 0) {
            buttonPositions[2][1] = TouchGameCanvas.screenHeight - 30;
            buttonPositions[3][1] = TouchGameCanvas.screenHeight - 145;
            toggleY = TouchGameCanvas.screenHeight - 170;
            bottomY = TouchGameCanvas.screenHeight - 94 - 74;
        }
    }

    /**
     * Returns the player under a world point, or null, and refills nearbyPlayers as a side effect.
     * Candidates must be alive, not the player, not type 10, not a type-1 player in state 4, and
     * have their body centre within pickRadius. The first hit is replaced only by a closer one
     * while the current best has priority other than 1 and type other than 2, and with autoTarget
     * off a priority-1 player wins outright.
     */
    private Player3 findPlayerAt(int x, int y) {
        Player3 best = null;
        nearbyPlayers.removeAll();
        int bestDistance = pickRadius;
        for (int i = 0; i < GameScreen.players.size(); i++) {
            Player3 player;
            int distance;
            if ((player = (Player3) GameScreen.players.elementAt(i)) != null && player != GameScreen.gameState && !player.isDead()
                    && player.playerType != 10 && (player.state != 4 || player.playerType != 1)
                    && (distance = Player3.distance(x, y, player.x, player.y - player.height / 2)) <= pickRadius) {
                if (best == null) {
                    best = player;
                    bestDistance = distance;
                } else if (best.priority != 1 && distance < bestDistance && best.playerType != 2) {
                    best = player;
                    bestDistance = distance;
                }
                // Players of a type other than 1 that cannot be attacked go into the choice list,
                // when they are type 0 or the best is type 2: type-2 players go to the front,
                // others are added while the list is under 5.
                if (player.playerType != 1 && !GameScreen.gameState.canTarget(player) && (player.playerType == 0 || best.playerType == 2)) {
                    if (player.playerType == 2) {
                        nearbyPlayers.insertFirst(player);
                    } else if (nearbyPlayers.size() < 5) {
                        nearbyPlayers.add(player);
                    }
                }
                if (!GameScreen.autoTarget && player.priority == 1) {
                    best = player;
                }
            }
        }
        // A non-empty list slides in for 80 frames; with more than one entry and pkMode -1, a best
        // without priority 1 is dropped so the user picks from the list.
        if (nearbyPlayers.size() > 0) {
            nearbyListX = TouchGameCanvas.screenWidth;
            nearbyListSpeed = 0;
            hudTimer = 80;
            if (nearbyPlayers.size() > 1 && GameScreen.gameState.pkMode == -1 && best != null && best.priority != 1) {
                best = null;
            }
        }
        return best;
    }

    /**
     * Replaces any buff with the same kind and templateId (the index steps back after each removal
     * so no entry is skipped), then puts kind 4 at the front and appends the rest; null is
     * ignored.
     */
    public static void addBuff(Item buff) {
        if (buff == null) {
            return;
        }
        for (int i = 0; i < buffList.size(); i++) {
            Item existing;
            if ((existing = (Item) buffList.elementAt(i)).kind == buff.kind && existing.templateId == buff.templateId) {
                buffList.remove(existing);
                i--;
            }
        }
        if (buff.kind == 4) {
            buffList.insertFirst(buff);
            return;
        }
        buffList.add(buff);
    }

    /**
     * Popups are shown one at a time, in the order they were queued, by updatePopup.
     */
    public static void queuePopup(Popup popup) {
        popupQueue.add(popup);
    }

    /**
     * The popup is drawn from popupY upward, so as popupY grows it slides down from above the top
     * edge.
     */
    public static void drawPopup(GraphicsWrapper g) {
        if (popupCurrent != null && GameScreen.showPopups) {
            ActionPanel.drawPopup(g, TouchGameCanvas.centerX, popupY - ActionPanel.popupHeight + GameScreen.scrollOffset, popupCurrent);
        }
    }

    /**
     * Draws the effects of one layer in list order; a blocking effect of that layer hides every
     * effect after it.
     */
    public static void drawEffects(GraphicsWrapper g, boolean foreground) {
        if (GameScreen.effects != null) {
            for (int i = 0; i < GameScreen.effects.size(); i++) {
                ScreenEffect effect;
                if ((effect = (ScreenEffect) GameScreen.effects.elementAt(i)).foreground == foreground) {
                    effect.draw(g);
                    if (effect.blocking) {
                        return;
                    }
                }
            }
            return;
        }
    }

    /**
     * Updates effects in order and removes finished ones, stepping the index back after each
     * removal; the first unfinished blocking effect stops the pass, so effects after it wait.
     */
    public static void updateEffects() {
        if (GameScreen.effects != null) {
            for (int i = 0; i < GameScreen.effects.size(); i++) {
                ScreenEffect effect;
                (effect = (ScreenEffect) GameScreen.effects.elementAt(i)).update();
                if (effect.finished) {
                    GameScreen.effects.remove(effect);
                    i--;
                } else if (effect.blocking) {
                    return;
                }
            }
            return;
        }
    }

    /**
     * Runs the current popup: it moves down popupSpeed per frame and stops 3 pixels below its
     * height, stays until popupTick reaches popupDelay, then moves back up and is cleared at 0.
     * With a height of 40 and speed 6 it stops at 43 on the 8th frame. A tap on it opens the
     * matching Popup, and when none is showing, the oldest queued one starts.
     */
    public static void updatePopup() {
        if (popupCurrent != null) {
            if (++popupTick < popupDelay) {
                if (popupY < ActionPanel.popupHeight + 3 && (popupY += popupSpeed) > ActionPanel.popupHeight + 3) {
                    popupY = ActionPanel.popupHeight + 3;
                }
            } else if (popupY > 0) {
                popupY -= popupSpeed;
            } else {
                popupCurrent = null;
            }
            if (GameCanvas2.touchEnabled && GameCanvas2.isClickedIn(TouchGameCanvas.centerX - ActionPanel.popupWidth / 2,
                    popupY - ActionPanel.popupHeight, ActionPanel.popupWidth, ActionPanel.popupHeight)) {
                GameCanvas2.pointerReleased = false;
                Popup popup;
                if ((popup = Popup.find(popupCurrent.id, popupCurrent.kind)) != null) {
                    GameCanvas2.popupManager.current = popup;
                    popup.show();
                }
                popupCurrent = null;
            }
        }
        if (popupCurrent == null && popupQueue.size() > 0) {
            popupCurrent = (Popup) popupQueue.elementAt(0);
            popupY = 0;
            popupTick = 0;
            popupQueue.removeAt(0);
        }
    }

    /**
     * Stacks the banner rows from panelTop: world, alert, then normal (only while hasSecondBoard)
     * and the title banner, each two pixels below the last. The start moves down on map type 10,
     * for PvP board kind 4 or below a showing popup; without a popup it also follows the timer
     * strip's barOffset, from 0 to 25 pixels.
     */
    public static void drawBubbles(GraphicsWrapper g) {
        int top = panelTop;
        int x = panelLeft;
        int y;
        if (TileMap.mapType == 10) {
            y = top + (66 + GameScreen.scrollOffset);
        } else if (isPvpActive() && pvpInfoBoard.kind == 4) {
            y = top + (50 + GameScreen.scrollOffset);
        } else if (popupCurrent != null && GameScreen.showPopups) {
            y = top + (popupY + GameScreen.scrollOffset);
        } else {
            y = top + GameScreen.scrollOffset;
        }
        if (popupCurrent == null) {
            y += barOffset + 25;
        }
        if (worldBubble != null) {
            GameCanvas2.resetClip(g);
            drawBubbleFrame(g, x, y + worldBubble.offsetY, 3);
            // Clipping to the panel cuts off scrolled text, which starts at the right edge and
            // moves left as scrollX grows.
            g.setClip(x, y + worldBubble.offsetY, panelWidth, panelRowHeight);
            int textShift = 0;
            // An icon moves the row 10 pixels left and the text 18 pixels right of where it would
            // start without one.
            if (worldBubble.iconId >= 0) {
                x -= 10;
                AnimatedIcon icon;
                if ((icon = IconCache.get(worldBubble.iconId)) != null && icon.image != null) {
                    if (icon.frameCount == -1) {
                        icon.init();
                    }
                    if (icon.frameCount <= 1) {
                        g.drawImage(icon.image, x + panelWidth - worldBubble.scrollX + 9, y + worldBubble.offsetY + panelRowHeight / 2 - 1,
                                3);
                    } else {
                        // hold the last frame longer
                        int delay;
                        if (frameIndexA >= icon.frameCount - 1) {
                            delay = 15;
                        } else {
                            delay = 3;
                        }
                        if (MathUtil.abs(GameCanvas2.frameCounter - lastTickA) > delay) {
                            if (++frameIndexA >= icon.frameCount) {
                                frameIndexA = 0;
                            }
                            lastTickA = GameCanvas2.frameCounter;
                        }
                        g.drawRegion(icon.image, 0, frameIndexA * icon.frameSize, icon.frameSize, icon.frameSize, 0,
                                x + panelWidth - worldBubble.scrollX + 9, y + worldBubble.offsetY + panelRowHeight / 2 - 1, 3);
                    }
                }
                textShift = 18;
            }
            // Low graphics draws a second copy one pixel right and down first.
            if (GameCanvas2.lowGraphic) {
                Fonts.fontSmall.drawString(g, worldBubble.text, x + panelWidth - worldBubble.scrollX + 1 + textShift,
                        y + worldBubble.offsetY + GameCanvas2.fontHeight / 4 + 1, 0);
            }
            worldBubble.font.drawString(g, worldBubble.text, x + panelWidth - worldBubble.scrollX + textShift,
                    y + worldBubble.offsetY + GameCanvas2.fontHeight / 4, 0);
            y += panelRowHeight + worldBubble.offsetY + 2;
            x = panelLeft;
        }
        if (alertBubble != null) {
            GameCanvas2.resetClip(g);
            drawBubbleFrame(g, x, y + alertBubble.offsetY, 5);
            g.setClip(x, y + alertBubble.offsetY, panelWidth, panelRowHeight);
            if (GameCanvas2.lowGraphic) {
                Fonts.fontMedium.drawString(g, alertBubble.text, x + panelWidth - alertBubble.scrollX + 1,
                        y + alertBubble.offsetY + GameCanvas2.fontHeight / 4 + 1, 0);
            }
            alertBubble.font.drawString(g, alertBubble.text, x + panelWidth - alertBubble.scrollX,
                    y + alertBubble.offsetY + GameCanvas2.fontHeight / 4, 0);
            y += panelRowHeight + alertBubble.offsetY + 2;
        }
        if (hasSecondBoard && normalBubble != null) {
            GameCanvas2.resetClip(g);
            drawBubbleFrame(g, x, y + normalBubble.offsetY, 0);
            g.setClip(x, y + normalBubble.offsetY, panelWidth, panelRowHeight);
            if (GameCanvas2.lowGraphic) {
                Fonts.fontMedium.drawString(g, normalBubble.text, x + panelWidth - normalBubble.scrollX + 1,
                        y + normalBubble.offsetY + GameCanvas2.fontHeight / 4 + 1, 0);
            }
            normalBubble.font.drawString(g, normalBubble.text, x + panelWidth - normalBubble.scrollX,
                    y + normalBubble.offsetY + GameCanvas2.fontHeight / 4, 0);
            y += panelRowHeight + normalBubble.offsetY + 2;
        }
        if (titleBanner != null && !titleBanner.finished) {
            int bannerX = TouchGameCanvas.centerX;
            // When initLayout moved the panel right, the title banner is right-aligned too.
            if (flagTop) {
                bannerX = TouchGameCanvas.screenWidth - titleWidth / 2 - 4;
            }
            GameCanvas2.resetClip(g);
            drawBannerFrame(g, bannerX, y + titleBanner.offsetY, titleWidth);
            g.setClip(bannerX - titleWidth / 2, y + titleBanner.offsetY, titleWidth, panelRowHeight);
            if (GameCanvas2.lowGraphic) {
                PanelRenderer.drawOutlinedText(g, titleBanner.text, bannerX + 1, y + titleBanner.offsetY + GameCanvas2.fontHeight / 4 + titleOffset, 2, 0);
            } else {
                titleBanner.font.drawString(g, titleBanner.text, bannerX, y + titleBanner.offsetY + GameCanvas2.fontHeight / 4 + titleOffset,
                        2);
            }
        }
        GameCanvas2.resetClip(g);
    }

    /**
     * Draws the banner background, adding a second slice of barImage when panelWidth is over 140,
     * and an icon at the left end chosen by iconType: 1 and 2 are plain pictures, 3 a noticeSprite
     * frame picked from the network type when language is 0, 4 and 5 the sprite frames of those
     * numbers; 0 draws no icon.
     */
    private static void drawBubbleFrame(GraphicsWrapper g, int x, int y, int iconType) {
        if (panelWidth > 140) {
            g.drawImage(barImage, x, y, 0);
            g.drawRegion(barImage, 0, 0, panelWidth - 140, 20, 0, x + 140, y, 0);
        } else {
            g.drawRegion(barImage, 0, 0, panelWidth, 20, 0, x, y, 0);
        }
        if (iconType == 1) {
            g.drawImage(noticeIcon, x - 4, y + panelRowHeight / 2, 3);
            return;
        }
        if (iconType == 2) {
            g.drawImage(warningIcon, x - 4, y + panelRowHeight / 2, 3);
            return;
        }
        if (iconType == 3) {
            if (GameCanvas2.language == 0) {
                GameCanvas2.refreshNetworkType();
                if (GameCanvas2.networkType == 3) {
                    noticeSprite.draw(6, x - 4, y + panelRowHeight / 2, 0, 3, g);
                    return;
                }
                noticeSprite.draw(GameCanvas2.networkType + 1, x - 4, y + panelRowHeight / 2, 0, 3, g);
                return;
            }
            noticeSprite.draw(0, x - 4, y + panelRowHeight / 2, 0, 3, g);
            return;
        }
        if (iconType == 4 || iconType == 5) {
            noticeSprite.draw(iconType, x - 4, y + panelRowHeight / 2, 0, 3, g);
        }
    }

    /**
     * Widths from 141 to 280 use the full image plus a second slice; any other width is a single
     * slice of barImage.
     */
    public static void drawBannerFrame(GraphicsWrapper g, int x, int y, int width) {
        if (width > 140 && width <= 280) {
            g.drawImage(barImage, x - width / 2, y, 0);
            g.drawRegion(barImage, 0, 0, width - 140, 20, 0, x - width / 2 + 140, y, 0);
            return;
        }
        g.drawRegion(barImage, 0, 0, width, 20, 0, x - width / 2, y, 0);
    }

    /**
     * Advances the banners once per frame: an empty world slot takes the first queued bubble of
     * type 1 or 2 and copies it to the chat log, prefixed when it has an icon; normal and alert
     * take types 0 and 5 through nextBubble; the title banner drops in; notices are removed after
     * 200 updates.
     */
    public static void updateBubbles() {
        if (worldBubble == null) {
            int i = 0;
            while (i < bubbleQueue.size()) {
                ChatBubble bubble;
                if ((bubble = (ChatBubble) bubbleQueue.elementAt(i)).type != 1 && bubble.type != 2) {
                    i++;
                    continue;
                }
                (worldBubble = new ChatBubble(bubble.text, bubble.type)).setFont(bubble.font);
                worldBubble.iconId = bubble.iconId;
                String prefix = "";
                if (worldBubble.iconId >= 0) {
                    prefix = new StringBuffer(String.valueOf(Strings.serverPrefix)).append(" ").toString();
                }
                GameCanvas2.chatLog.addMessage(Strings.chatTab, "",
                        new StringBuffer(String.valueOf(prefix)).append(bubble.text).toString(), (byte) 1, false);
                bubbleQueue.remove(bubble);
                break;
            }
        } else {
            worldBubble.update();
            if (worldBubble.finished) {
                worldBubble = null;
            }
        }
        normalBubble = nextBubble(normalBubble, (byte) 0);
        alertBubble = nextBubble(alertBubble, (byte) 5);
        if (titleBanner != null && !titleBanner.finished) {
            titleBanner.update();
            if (titleOffset > 0) {
                titleOffset -= 2;
            }
        }
        for (int i = 0; i < noticeList.size(); i++) {
            ChatBubble notice = (ChatBubble) noticeList.elementAt(i);
            notice.age++;
            if (notice.age >= 200) {
                noticeList.removeAt(i);
                i--;
            }
        }
    }

    /**
     * Returns the banner for one type: when empty it takes the first queued bubble of that type,
     * copies it to the chat log and removes it from the queue; otherwise it updates the banner,
     * with visibility following hasSecondBoard, and returns null once it is finished.
     */
    private static ChatBubble nextBubble(ChatBubble bubble, byte type) {
        if (bubble == null) {
            for (int i = 0; i < bubbleQueue.size(); i++) {
                ChatBubble queued;
                if ((queued = (ChatBubble) bubbleQueue.elementAt(i)).type == type) {
                    (bubble = new ChatBubble(queued.text, queued.type)).setFont(queued.font);
                    GameCanvas2.chatLog.addMessage(Strings.chatTab, "", queued.text, (byte) 1, false);
                    bubbleQueue.remove(queued);
                    return bubble;
                }
            }
            return bubble;
        }
        bubble.visible = hasSecondBoard;
        bubble.update();
        if (bubble.finished) {
            bubble = null;
        }
        return bubble;
    }

    /**
     * Type 2 goes to the front of the queue, so updateBubbles picks it before type-1 bubbles
     * queued earlier.
     */
    public static void queueBubble(ChatBubble bubble) {
        if (bubble.type == 2) {
            bubbleQueue.insertFirst(bubble);
            return;
        }
        bubbleQueue.add(bubble);
    }

    /**
     * Reuses the one title banner: titleOffset 20 drops it in over ten updates, and the width is
     * the text width plus 4.
     */
    public static void showTitle(String text, Fonts font) {
        titleBanner.text = text;
        titleBanner.setFont(font);
        titleOffset = 20;
        titleWidth = titleBanner.font.getWidth(titleBanner.text) + 4;
    }

    /**
     * Draws the message icon, bobbing with swayA and showing its pressed row while code 106 is
     * held, plus the unread count shown as 9+ above nine; on touch game screens it also draws the
     * toggle, off in frame 0 and blinking between frames 1 and 2 when on, 7 of every 12 frames on
     * frame 1.
     */
    public static void drawMessageIcon(GraphicsWrapper g, int offsetX, int offsetY) {
        int frame = 0;
        if (moveCooldown > 0 && pendingMoveDir == 106) {
            frame = 1;
        }
        int iconX = buttonX + offsetX;
        int iconY = buttonY + offsetY;
        if (GameCanvas2.touchEnabled) {
            g.drawRegion(PanelRenderer.messageIcon, 0, frame << 4, 22, 16, 0, iconX, iconY + swayA.offset, 0);
        } else {
            g.drawImage(PanelRenderer.messageIcon, iconX, iconY + swayA.offset, 0);
        }
        if (!GameCanvas2.touchEnabled && GameCanvas2.currentScreen == GameCanvas2.gameScreen) {
            g.drawImage(PanelRenderer.hintImage, hintX, hintY + GameScreen.scrollOffset, 0);
        }
        if (GameScreen.messageCount > 0) {
            int shift = -3;
            if (GameCanvas2.touchEnabled) {
                shift = 0;
            }
            String s = new StringBuffer().append(GameScreen.messageCount).toString();
            if (GameScreen.messageCount > 9) {
                s = "9+";
            }
            Fonts.fontMedium.drawString(g, s, iconX + shift, iconY + swayA.offset + 2, 2);
        }
        if (GameCanvas2.touchEnabled && GameCanvas2.currentScreen == GameCanvas2.gameScreen) {
            int toggleFrame = 2;
            if (!toggleOn) {
                toggleFrame = 0;
            } else if (GameCanvas2.frameCounter % 12 < 7) {
                toggleFrame = 1;
            }
            PanelRenderer.toggleSprite.draw(toggleFrame, toggleX, toggleY, 0, 0, g);
            PanelRenderer.toggleLabelSprite.draw(toggleFrame, toggleX + 3, toggleY - 33, 0, 0, g);
        }
    }

    /**
     * swayA bobs only while messages are unread and rests at 0 otherwise; swayB moves only while
     * the list selection flag is set and otherwise keeps its offset.
     */
    public static void updateWobbles() {
        if (GameScreen.messageCount > 0) {
            swayA.update();
        } else {
            swayA.offset = 0;
        }
        if (ListMenu.selectionChanged) {
            swayB.update();
        }
    }

    /**
     * The move marker lasts 10 calls, and drawEffect shows each of its 5 frames for 2 of them.
     */
    public static void tickEffect() {
        if (effectFrame < 10) {
            effectFrame++;
        }
    }

    public static void drawEffect(GraphicsWrapper g) {
        if (effectFrame < 10 && PanelRenderer.moveMarker != null) {
            PanelRenderer.moveMarker.draw(effectFrame / 2, effectX, effectY, 0, 3, g);
        }
    }

    /**
     * Draws the top-layer overlays in order: the small rank bar, the PvP board in one of its
     * looks, notices, the second board, the area-name box, the arena animation, the board of map
     * type 10 and the war border. Images loaded lazily are loaded on one frame and drawn from the
     * next.
     */
    public final void drawOverlay(GraphicsWrapper g) {
        if (lastRankB >= 0) {
            g.setColor(-3426402);
            g.fillRect(TouchGameCanvas.screenWidth - 60 - 2, 77, 58, 12);
            drawPanelBox(g, (byte) 1, lastRankA, lastRankB, TouchGameCanvas.screenWidth - 60 - 1, 78, 0, 10, 56, 0, false, 0, false, 0);
        }
        if (TileMap.mapType != 10 && isPvpActive()) {
            if (!GameCanvas2.dialog.visible
                    && (!GameCanvas2.touchEnabled || panelPos >= 75 || rankListLoaded == null || rankListLoaded.size() <= 0)
                    && !GameScreen.showTitle) {
                // Boards other than kind 4, outside map 995, use a small panel with title and
                // time; otherwise a score board image is used, with the variant picked by typeFlag
                // and the score colors by the branch.
                if (pvpInfoBoard.kind != 4 && GameCanvas2.minimap.mapId != 995) {
                    int boxWidth = rankWidth;
                    int boxY = 42;
                    int boxX = TouchGameCanvas.screenWidth - boxWidth / 2 - 3;
                    if (!GameCanvas2.touchEnabled && rankListLoaded != null && rankListLoaded.size() > 0) {
                        boxY = 80;
                        boxX = 35;
                    }
                    // Kind 2 uses the timer panel at the right, at y 94, or at 42 on maps 167 to
                    // 175.
                    if (pvpInfoBoard.kind == 2) {
                        boxX = TouchGameCanvas.screenWidth - 27;
                        boxY = 94 + GameScreen.scrollOffset;
                        if (GameCanvas2.minimap.mapId >= 167 && GameCanvas2.minimap.mapId <= 175) {
                            boxY = 42 + GameScreen.scrollOffset;
                        }
                        PanelRenderer.drawTimerPanel(g, boxX - 27 - 2, boxY + 3, 54, 27);
                    } else {
                        PanelRenderer.drawSmallPanel(g, boxX - boxWidth / 2 - 1, boxY, boxWidth, 32, (byte) 1, 4);
                    }
                    Fonts.fontBold.drawString(g, pvpInfoBoard.title, boxX, boxY + rankHeight / 5, 2);
                    pvpInfoBoard.draw(g, Fonts.fontBold, boxX, boxY + rankHeight / 2 + rankHeight / 5 + 4);
                } else if (typeFlag == 1) {
                    int boardX = TouchGameCanvas.screenWidth / 2 + 8;
                    if (GameScreen.layoutMode == 1) {
                        boardX = TouchGameCanvas.screenWidth / 2;
                    }
                    int boardY = 2 + GameScreen.scrollOffset;
                    if (TouchGameCanvas.screenWidth < 280) {
                        if (PanelRenderer.timePvpSmallImage == null) {
                            PanelRenderer.timePvpSmallImage = Picture.loadFromResource("/interface/timepvpsmall2.png");
                        } else {
                            g.drawImage(PanelRenderer.timePvpSmallImage, boardX, 29, 3);
                            PanelRenderer.drawNumberText(g, new StringBuffer(String.valueOf(pvpInfoBoard.leftScore)).toString(), boardX - 21,
                                    4 + rankHeight / 5, 2, 0, 7);
                            PanelRenderer.drawNumberText(g, new StringBuffer(String.valueOf(pvpInfoBoard.rightScore)).toString(), boardX + 21,
                                    4 + rankHeight / 5, 2, 0, 7);
                            pvpInfoBoard.draw(g, Fonts.fontWhite, boardX, 4 + rankHeight / 2 + rankHeight / 5 + 4 + 8);
                        }
                    } else if (PanelRenderer.timePvpImage == null) {
                        PanelRenderer.timePvpImage = Picture.loadFromResource("/interface/timepvp2.png");
                    } else {
                        g.drawImage(PanelRenderer.timePvpImage, boardX, boardY + 25, 3);
                        PanelRenderer.drawNumberText(g, new StringBuffer(String.valueOf(pvpInfoBoard.leftScore)).toString(), boardX - 34,
                                boardY + 5 + rankHeight / 5, 2, 0, 7);
                        PanelRenderer.drawNumberText(g, new StringBuffer(String.valueOf(pvpInfoBoard.rightScore)).toString(), boardX + 34,
                                boardY + rankHeight / 5 + 5, 2, 0, 7);
                        pvpInfoBoard.draw(g, Fonts.fontWhite, boardX, boardY + rankHeight / 2 + rankHeight / 5 + 4 + 4);
                    }
                } else {
                    int boardX = TouchGameCanvas.screenWidth / 2 + 8;
                    if (GameScreen.layoutMode == 1) {
                        boardX = TouchGameCanvas.screenWidth / 2;
                    }
                    int boardY = 2 + GameScreen.scrollOffset;
                    if (TouchGameCanvas.screenWidth < 280) {
                        if (PanelRenderer.timePvpSmallImage == null) {
                            PanelRenderer.timePvpSmallImage = Picture.loadFromResource("/interface/timepvpsmall.png");
                        } else {
                            g.drawImage(PanelRenderer.timePvpSmallImage, boardX, 29, 3);
                            PanelRenderer.drawNumberText(g, new StringBuffer(String.valueOf(pvpInfoBoard.leftScore)).toString(), boardX - 21,
                                    4 + rankHeight / 5, 2, 6, 7);
                            PanelRenderer.drawNumberText(g, new StringBuffer(String.valueOf(pvpInfoBoard.rightScore)).toString(), boardX + 21,
                                    4 + rankHeight / 5, 2, 1, 7);
                            pvpInfoBoard.draw(g, Fonts.fontWhite, boardX, 4 + rankHeight / 2 + rankHeight / 5 + 4 + 8);
                        }
                    } else if (PanelRenderer.timePvpImage == null) {
                        PanelRenderer.timePvpImage = Picture.loadFromResource("/interface/timepvp.png");
                    } else {
                        g.drawImage(PanelRenderer.timePvpImage, boardX, boardY + 25, 3);
                        PanelRenderer.drawNumberText(g, new StringBuffer(String.valueOf(pvpInfoBoard.leftScore)).toString(), boardX - 34,
                                boardY + 5 + rankHeight / 5, 2, 6, 7);
                        PanelRenderer.drawNumberText(g, new StringBuffer(String.valueOf(pvpInfoBoard.rightScore)).toString(), boardX + 34,
                                boardY + rankHeight / 5 + 5, 2, 1, 7);
                        pvpInfoBoard.draw(g, Fonts.fontWhite, boardX, boardY + rankHeight / 2 + rankHeight / 5 + 4 + 4);
                    }
                }
            }
        }
        drawNotices(g);
        if (secondBoard.remaining > 0) {
            int boxY = 124 + GameScreen.scrollOffset;
            int boxX = TouchGameCanvas.screenWidth - 27 - 2;
            if (TileMap.mapType == 10) {
                boxY = lolBoxY + 28;
                boxX = lolBoxX;
            }
            PanelRenderer.drawTimerPanel(g, boxX - 27, boxY + 3, 54, 27);
            Fonts.fontBold.drawString(g, secondBoard.title, boxX, boxY + rankHeight / 5, 2);
            secondBoard.draw(g, Fonts.fontBold, boxX, boxY + rankHeight / 2 + rankHeight / 5 + 4);
        }
        // The area-name box appears only for players above level 1.
        if (notifyY > 0 && GameScreen.gameState != null && GameScreen.gameState.level > 1) {
            PanelRenderer.drawBox(g, TouchGameCanvas.centerX - notifyWidth / 2, notifyY + GameScreen.scrollOffset - 40, notifyWidth, 36);
            PanelRenderer.drawTitleText(g, emptyText, TouchGameCanvas.centerX, notifyY + GameScreen.scrollOffset - 40 + GameCanvas2.fontHeight / 2, 2,
                    (byte) 0);
            Fonts.fontWhite.drawString(g,
                    new StringBuffer("- ").append(Strings.areaLabel).append(" ")
                    .append(TileMap.getMapName(TileMap.mapId)).append(" -").toString(), TouchGameCanvas.centerX,
                    notifyY + GameScreen.scrollOffset - 40 + GameCanvas2.fontHeight * 3 / 2, 2);
        }
        if (animType >= 0) {
            int animX = TouchGameCanvas.centerX;
            switch (animType) {
                case 0:
                case 2:
                case 3:
                case 4:
                    if (pvpIcons == null) {
                        loadPvpIcons();
                        break;
                    }
                    g.drawImage(pvpIcons[animType], animX + slideX, 80 + slideY, 3);
                    break;
                case 1:
                    {
                        if (pvpIcons == null) {
                            loadPvpIcons();
                            break;
                        }
                        // frame follows the remaining animation time
                        int frame;
                        // animCounter counts down from 75, so the frame moves from 5 to 0 as time
                        // runs out: at 55 the frame is 3.
                        if (animCounter >= 75) {
                            frame = 5;
                        } else if (animCounter >= 60) {
                            frame = 4;
                        } else if (animCounter >= 50) {
                            frame = 3;
                        } else if (animCounter >= 35) {
                            frame = 2;
                        } else if (animCounter >= 25) {
                            frame = 1;
                        } else {
                            frame = 0;
                        }
                        g.drawRegion(pvpIcons[1], 0, frame * 20, 20, 20, 0, animX + slideX, 80 + slideY, 3);
                        break;
                    }
                default:
                    break;
            }
        }
        if (TileMap.mapType == 10) {
            drawLolBoard(g);
        }
        if (GameScreen.warMode) {
            if (wwBorderImage == null) {
                wwBorderImage = Picture.loadFromResource("/interface/wwborder.png");
                // Returning after the load skips the war border on that frame only.
                return;
            }
            g.drawImage(wwBorderImage, TouchGameCanvas.screenWidth / 2, 15 + GameScreen.scrollOffset, 3);
            Fonts.fontWhite.drawString(g, new StringBuffer().append(GameScreen.gameState.warPoints).toString(),
                    TouchGameCanvas.screenWidth / 2, 3 + GameScreen.scrollOffset, 2);
            Fonts.fontRed.drawString(g, new StringBuffer().append(GameScreen.gameState.warKills).toString(),
                    TouchGameCanvas.screenWidth / 2 - 12, 15 + GameScreen.scrollOffset, 2);
            Fonts.fontBlue.drawString(g, new StringBuffer().append(GameScreen.gameState.warDeaths).toString(),
                    TouchGameCanvas.screenWidth / 2 + 12, 15 + GameScreen.scrollOffset, 2);
        }
    }

    /**
     * Stacks notices upward from bottomY, index 0 lowest, right-aligned; types 3 and 4 differ in
     * text color, and other types are not drawn but still take a row.
     */
    private static void drawNotices(GraphicsWrapper g) {
        for (int i = 0; i < noticeList.size(); i++) {
            ChatBubble notice = (ChatBubble) noticeList.elementAt(i);
            int x = TouchGameCanvas.screenWidth - 4;
            int y = bottomY - GameCanvas2.fontHeight - i * GameCanvas2.fontHeight;
            if (notice.type == 3) {
                PanelRenderer.drawOutlinedText(g, notice.text, x, y, 1, 0);
            } else if (notice.type == 4) {
                PanelRenderer.drawOutlinedText(g, notice.text, x, y, 1, 5);
            }
        }
    }

    /**
     * Checked case by case, this returns true when the info board has time left or the minimap's
     * mapId is 995 or more, and false otherwise or when either object is missing.
     */
    private static boolean isPvpActive() {
        if (pvpInfoBoard != null && GameCanvas2.minimap != null) {
            if (pvpInfoBoard.remaining <= 0 && GameCanvas2.minimap.mapId != 995 && GameCanvas2.minimap.mapId != 997
                    && GameCanvas2.minimap.mapId != 997
                    && (GameCanvas2.minimap.mapId < 988 || GameCanvas2.minimap.mapId < 995)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Loads its sprites on first call and draws the four counters, two on each side, the stage
     * picture when stageFlag is 1, and the nine iconSlots entries: entry i sits in column i/3, 35
     * pixels apart, and row i%3, 16 pixels apart, so entry 4 lands at lolBoxX, lolBoxY+7.
     */
    private static void drawLolBoard(GraphicsWrapper g) {
        if (lolSprites == null) {
            lolSprites = new TiledSprite[6];
            for (int i = 0; i < lolSprites.length; i++) {
                lolSprites[i] = new TiledSprite(Picture.loadFromResource(new StringBuffer("/interface/lol").append(i).append(".png")
                        .toString()), 2);
            }
            if (!GameCanvas2.lowGraphic) {
                lolTopImage = Picture.loadFromResource("/interface/lol10.png");
            }
            lolBottomImage = Picture.loadFromResource("/interface/lol12.png");
        }
        if (!GameCanvas2.lowGraphic) {
            g.drawImage(lolTopImage, lolBoxX, lolBoxY, 3);
        }
        pvpInfoBoard.draw(g, Fonts.fontWhite, lolBoxX, lolBoxY - 30);
        PanelRenderer.drawOutlinedText(g, new StringBuffer().append(lolCount1).toString(), lolBoxX - 37, lolBoxY - 29, 2, 6);
        PanelRenderer.drawOutlinedText(g, new StringBuffer().append(lolCount2).toString(), lolBoxX - 23, lolBoxY - 28, 2, 6);
        PanelRenderer.drawOutlinedText(g, new StringBuffer().append(lolCount3).toString(), lolBoxX + 38, lolBoxY - 29, 2, 1);
        PanelRenderer.drawOutlinedText(g, new StringBuffer().append(lolCount4).toString(), lolBoxX + 24, lolBoxY - 28, 2, 1);
        if (stageFlag == 1) {
            g.drawImage(lolBottomImage, lolBoxX - 60, lolBoxY - 8, 3);
        }
        // three icons per column
        for (int i = 0; i < iconSlots.length; i++) {
            lolSprites[iconSlots[i][0]]
                    .draw(iconSlots[i][1], lolBoxX - 35 + i / 3 * 35, lolBoxY + 3 - 12 + 16 * (i % 3), 0, 3, g);
        }
    }

    /**
     * Advances the two boards, the area-name box and the arena animation once per frame.
     */
    public static void updateTimers() {
        if (pvpInfoBoard.remaining > 0) {
            pvpInfoBoard.update();
        }
        if (secondBoard.remaining > 0) {
            secondBoard.update();
        }
        // the area notification stays for 80 ticks, then flies up
        if (notifyTick >= 0) {
            if (++notifyTick <= 80) {
                notifyY = TouchGameCanvas.screenHeight / 5 + 14;
                if (GameCanvas2.compactHud) {
                    notifyY = 50;
                }
            } else {
                notifySpeed -= 2;
                if ((notifyY += notifySpeed) <= 0) {
                    notifyTick = -1;
                }
            }
            if (notifyTick == 80) {
                notifySpeed = 8;
            }
        }
        // Type 0 enters from the left at 50 pixels per tick (from -160 on a 320-wide screen it is
        // centred on the 4th tick) and leaves right after tick 20; type 2 enters from the right at
        // 80 and leaves left at 50; type 3 rises at 80 and type 4 drops at 10. The animation ends
        // when animCounter reaches 0.
        if (animType >= 0) {
            animTicks++;
            if (animType == 0) {
                if (animTicks < 10) {
                    if (slideX < 0 && (slideX += 50) > 0) {
                        slideX = 0;
                    }
                } else if (animTicks > 20 && slideX < TouchGameCanvas.screenWidth) {
                    slideX += 50;
                }
            } else if (animType == 2) {
                if (animTicks < 10) {
                    if (slideX > 0 && (slideX -= 80) < 0) {
                        slideX = 0;
                    }
                } else if (animTicks > 20 && slideX > -TouchGameCanvas.screenWidth) {
                    slideX -= 50;
                }
            } else if (animType == 3) {
                if (animTicks < 10 && slideY > 0 && (slideY -= 80) < 0) {
                    slideY = 0;
                }
            } else if (animType == 4 && animTicks < 10 && slideY < 0 && (slideY += 10) > 0) {
                slideY = 0;
            }
            if (--animCounter <= 0) {
                animType = -1;
            }
        }
    }

    /**
     * Draws the nearby players at nearbyListX; drawing continues until hudTimer falls to -5 so
     * rows keep showing while sliding out. Names longer than 11 characters are cut to their first
     * 10, role 99 shows the area label, and type-2 players use panel style 3.
     */
    public static void drawNearbyList(GraphicsWrapper g) {
        if (hudTimer > -5) {
            int rowHeight = GameCanvas2.fontHeight + 8;
            for (int i = 0; i < nearbyPlayers.size(); i++) {
                Player3 player;
                String name = (player = (Player3) nearbyPlayers.elementAt(i)).name;
                if (player.getRole() == 99) {
                    name = Strings.areaLabel;
                }
                if (name.length() > 11) {
                    name = name.substring(0, 10);
                }
                int style = 1;
                if (player.playerType == 2) {
                    style = 3;
                }
                int x = nearbyListX;
                PanelRenderer.drawSmallPanel(g, x, 60 + rowHeight * i, 68, rowHeight - 4, (byte) style, 4);
                if (player.getRole() == 1 && player.subType != 2 && player.subType != 3) {
                    Fonts.fontWhite.drawString(g, name, x + 21, 60 + GameCanvas2.fontHeight / 4 + rowHeight * i, 0);
                    player.drawLevelTag(g, x + 10, 60 + GameCanvas2.fontHeight / 2 + rowHeight * i, 2);
                } else {
                    Fonts.fontWhite.drawString(g, name, x + 35, 60 + GameCanvas2.fontHeight / 4 + rowHeight * i, 2);
                }
            }
            return;
        }
    }

    /**
     * Shows the handle only while the rank panel is fully tucked away, mirrored, and in its lit
     * frame while dragFlag and dragTimer are set.
     */
    public final void drawRankToggle(GraphicsWrapper g) {
        if (rankListLoaded != null && rankListLoaded.size() != 0) {
            if (GameCanvas2.dialog.visible) {
                return;
            }
            int frame = 0;
            if (dragTimer > 0 && dragFlag) {
                frame = 1;
            }
            int shown = 1;
            if (panelPos < 75) {
                shown = 0;
            }
            if (shown != 0) {
                g.drawRegion(otherImages[4], 0, frame * 40, 16, 40, 2, TouchGameCanvas.screenWidth - 14, TouchGameCanvas.screenHeight / 2 - 35, 0);
            }
            return;
        }
    }

    /**
     * Draws each rank entry on two text lines, moved right by panelPos so the panel slides with
     * it, with name, animated icon and score.
     */
    private void drawRankEntries(GraphicsWrapper g) {
        if (rankListLoaded != null && rankListLoaded.size() != 0) {
            int lineHeight = GameCanvas2.fontHeight;
            for (int i = 0; i < rankListLoaded.size(); i++) {
                RankEntry entry;
                String name;
                if ((name = (entry = (RankEntry) rankListLoaded.elementAt(i)).name).length() > 11) {
                    name = entry.name.substring(0, 10);
                }
                int x = TouchGameCanvas.screenWidth - 70 + panelPos;
                PanelRenderer.drawSmallPanel(g, x, 60 + (lineHeight << 1) * i, 68, (lineHeight << 1) - 4, (byte) 1, 4);
                Fonts.fontWhite.drawString(g, name, x + 21, 60 + GameCanvas2.fontHeight / 4 + (lineHeight << 1) * i - 2, 0);
                AnimatedIcon icon;
                if ((icon = IconCache.get(entry.iconId)) != null && icon.image != null) {
                    if (icon.frameCount == -1) {
                        icon.init();
                    }
                    if (icon.frameCount <= 1) {
                        g.drawImage(icon.image, x + 10, 60 + GameCanvas2.fontHeight / 2 + (lineHeight << 1) * i, 3);
                    } else {
                        int delay;
                        if (frameIndexB >= icon.frameCount - 1) {
                            delay = 15;
                        } else {
                            delay = 3;
                        }
                        if (MathUtil.abs(GameCanvas2.frameCounter - lastAnimTick) > delay) {
                            frameIndexB++;
                            if (frameIndexB >= icon.frameCount) {
                                frameIndexB = 0;
                            }
                            lastAnimTick = GameCanvas2.frameCounter;
                        }
                        g.drawRegion(icon.image, 0, frameIndexB * icon.frameSize, icon.frameSize, icon.frameSize, 0, x + 10,
                                60 + GameCanvas2.fontHeight / 2 + (lineHeight << 1) * i, 3);
                    }
                }
                PanelRenderer.drawNumberText(g, new StringBuffer().append(entry.score).toString(), x + 34, 60 + (lineHeight << 1) * i + lineHeight, 2,
                        6, 7);
            }
            return;
        }
    }

    /**
     * Lowers hudTimer each call; while it is positive the list speeds up by 10 per frame toward
     * screenWidth-70 (steps of 10, 20, 30 and 40 put it at the stop on the 4th frame), and
     * afterwards it speeds up back past the right edge.
     */
    public static void updateNearbyList() {
        if (--hudTimer > 0) {
            if (nearbyListX > TouchGameCanvas.screenWidth - 70) {
                nearbyListSpeed += 10;
                if ((nearbyListX -= nearbyListSpeed) < TouchGameCanvas.screenWidth - 70) {
                    nearbyListX = TouchGameCanvas.screenWidth - 70;
                    nearbyListSpeed = 0;
                    return;
                }
            }
        } else if (nearbyListX < TouchGameCanvas.screenWidth) {
            nearbyListSpeed += 10;
            nearbyListX += nearbyListSpeed;
        }
    }

    /**
     * Starts an arena animation with its length and start offset: types 0 and 2 start half a
     * screen left or right, type 3 starts near the bottom, type 4 80 pixels above, and type 1 does
     * not slide at all.
     */
    public static void startAnim(byte type) {
        animType = type;
        slideY = 0;
        slideX = 0;
        animTicks = 0;
        switch (animType) {
            case 0:
                animCounter = 25;
                slideX = -TouchGameCanvas.screenWidth / 2;
                return;
            case 1:
                animCounter = 75;
                break;
            case 2:
                animCounter = 25;
                slideX = TouchGameCanvas.screenWidth / 2;
                return;
            case 3:
                animCounter = 60;
                slideY = TouchGameCanvas.screenHeight - 80;
                return;
            case 4:
                slideY = -80;
                animCounter = 60;
                return;
            default:
                break;
        }
    }

    /**
     * In language 1 every picture but index 1 loads its _e variant.
     */
    private static void loadPvpIcons() {
        pvpIcons = new Picture[5];
        for (int i = 0; i < pvpIcons.length; i++) {
            if (i != 1 && GameCanvas2.language == 1) {
                pvpIcons[i] = Picture.loadFromResource(new StringBuffer("/interface/pvp").append(i).append("_e.png").toString());
            } else {
                pvpIcons[i] = Picture.loadFromResource(new StringBuffer("/interface/pvp").append(i).append(".png").toString());
            }
        }
    }

    /**
     * Drops every picture, sprite, array and queue and zeroes the counters; afterwards
     * initDefaults and then initLayout must run before any draw or update method here is used
     * again, because they read these arrays and lists without null checks.
     */
    public static void clears() {
        moveImages = null;
        fireImages = null;
        otherImages = null;
        pvpIcons = null;
        pvpBars = null;
        bgLeftImage = null;
        bgRightImage = null;
        iconNormal = null;
        barImage = null;
        infoImage = null;
        iconSpecial = null;
        lolTopImage = null;
        frameImage = null;
        lolBottomImage = null;
        wwBorderImage = null;
        noticeIcon = null;
        warningIcon = null;
        noticeSprite = null;
        badgeSprite = null;
        slotPositions = null;
        extraSlotPositions = null;
        mirrorSlotPositions = null;
        movePositions = null;
        buttonPositions = null;
        buttonSizes = null;
        slotOffsets = null;
        rowPositions = null;
        slotPieceIds = null;
        iconSlots = null;
        lolCount1 = 0;
        lolCount2 = 0;
        lolCount3 = 0;
        lolCount4 = 0;
        moveBaseX = 0;
        moveBaseY = 0;
        pendingMoveDir = 0;
        moveStep = 0;
        moveCooldown = 0;
        pieceRadiusBase = 0;
        radiusSpeed = 0;
        panelX = 0;
        slotBaseX = 0;
        slotBaseY = 0;
        slotSize = 0;
        panelTop = 0;
        panelLeft = 0;
        panelRowHeight = 0;
        panelWidth = 0;
        centerX = 0;
        bannerY = 0;
        slideX = 0;
        slideY = 0;
        lolBoxX = 0;
        lolBoxY = 0;
        bottomY = 0;
        panelOpen = false;
        screenMode = 0;
        animType = 0;
        animCounter = 0;
        stageFlag = 0;
        touchPending = false;
        buffList = null;
        popupQueue = null;
        bubbleQueue = null;
        noticeList = null;
        effectX = 0;
        effectY = 0;
        effectFrame = 0;
        pvpInfoBoard = null;
        secondBoard = null;
        flagTop = false;
        hasSecondBoard = false;
        lolSprites = null;
        rankingList = null;
        timerCounter = 0;
        cellSize = 0;
        sweepFrames = 0;
        sweepIndex = 0;
        sweepStep = 0;
        sweepTick = 0;
        sweepDone = false;
        hasRedSlot = false;
        hasBlueSlot = false;
        redBarColors = null;
        blueBarColors = null;
        maxPips = 0;
        barWidth = 0;
        barPadding = 0;
        barDelay = 0;
        barOffset = 0;
        barMode = 0;
        stripPhase = 0;
        stripUp = false;
        levelColors = null;
        stripX = 0;
        stripY = 0;
        nearbyPlayers = null;
        popupY = 0;
        popupTick = 0;
        popupSpeed = 0;
        popupDelay = 0;
        popupCurrent = null;
        alertBubble = null;
        normalBubble = null;
        worldBubble = null;
        titleBanner = null;
        titleWidth = 0;
        lastTickA = 0;
        frameIndexA = 0;
        titleOffset = 0;
        buttonX = 0;
        buttonY = 0;
        hintX = 0;
        hintY = 0;
        toggleX = 0;
        toggleY = 0;
        toggleOn = false;
        swayA = null;
        swayB = null;
        notifyY = 0;
        notifySpeed = 0;
        notifyTick = 0;
        notifyWidth = 0;
        lastRankA = 0;
        lastRankB = 0;
        rankWidth = 0;
        rankHeight = 0;
        emptyText = null;
        typeFlag = 0;
        nearbyListX = 0;
        nearbyListSpeed = 0;
        hudTimer = 0;
        rankListLoaded = null;
        animTicks = 0;
    }
}
